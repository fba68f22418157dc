/*
 * Prepares a FastJSONRequest for sending. When the network is usable, execute wraps the caller's
 * RequestListener in an OnInfoCallback, installs it as both listeners and shows the progress
 * dialog; otherwise it shows a short toast. The callback forwards each result and then closes the
 * dialog, always after an error, but after success only when isAutoCloseTip is true.
 */
package com.obtaro.lonsdale.request;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtaro.lonsdale.utils.NetWorkUtils;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.view.CustomProgressDialog;

public class RequestData {
    /**显示对框*/
    public static final int SHOW_DIALOG = 0;
    /**显示布局*/
    public static final int SHOW_LAYOUT = 1;
    /**显示类型*/
    private int showType = SHOW_DIALOG;
    /**上下文*/
    private Context mContext;
    /**是否显示提示，默认否*/
    protected boolean isTip = false;
    /**是否自动关闭提示，默认是*/
    protected boolean isAutoCloseTip = true;
    private CustomProgressDialog customProgressDialog;


    public RequestData(Context context) {
        mContext = context;
        // The dialog is built once per instance and reused by every execute call.
        customProgressDialog = new CustomProgressDialog(mContext);
    }

    /**
     * 执行网络请求
     */
    public <P extends BaseResponse> void execute(FastJSONRequest<P> baseRequest, RequestListener<P> listener) {
        //判断网络是不是正常
        if (NetWorkUtils.isGoodNet(mContext)) {
            OnInfoCallback<P> callBack = new OnInfoCallback<P>(listener);
            // Both setters are needed: setting the error listener makes deliverError use this
            // callback instead of the constructor's error listener.
            baseRequest.setListener(callBack);
            baseRequest.setErrorListener(callBack);
            showTip();
        } else {
            ToastUtils.showShortToast(mContext, "网络连接失败，请检查网络");
        }
    }

    /**
     * 是否显示提示 default false
     */
    public boolean isTip() {
        return isTip;
    }

    /**
     * 是否显示提示，默认否
     *
     * @param isTip true 显示提示 false 静默
     */
    public void setTip(boolean isTip) {
        this.isTip = isTip;
    }

    /**
     * 是否自动关闭提示，默认是
     *
     * @param isAutoCloseTip true 自动关闭，false 手动关闭
     */
    public void setIsAutoCloseTip(boolean isAutoCloseTip) {
        this.isAutoCloseTip = isAutoCloseTip;
    }

    /**
     * 设置显示类型，默认显示对话框
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * 显示提示信息
     */
    protected void showTip() {
        //有提示情况并且提示不等于空，还没有显示，activity不是在finish的时候
        if (isTip && null != customProgressDialog && !customProgressDialog.isShowing() && !((Activity) mContext).isFinishing()) {
            // mContext must be an Activity here, since the check casts it; nothing is shown if the
            // Activity is finishing or the dialog is already showing.
            customProgressDialog.show();
        }
    }

    /**
     * 关闭提示
     */
    public void closeTip() {
        // Closing is also gated on isTip, so turning isTip off while the dialog shows leaves it
        // open.
        if (isTip && null != customProgressDialog) {
            customProgressDialog.dismiss();
        }
    }

    /**
     * Serves as both the success and the error listener, so the tip closes either way.
     */
    class OnInfoCallback<P extends BaseResponse> implements Response.Listener<P>, Response.ErrorListener {
        /**
         * This may be null; the result is then dropped, and only the tip handling runs.
         */
        private RequestListener<P> listener;

        public OnInfoCallback(RequestListener<P> listener) {
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            //捕获异常保证关闭提示
            try {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            } finally {
                //关闭提示
                closeTip();
            }
        }

        @Override
        public void onResponse(P p) {
            //捕获异常保证关闭提示
            try {
                if (listener != null) {
                    listener.onResponse(p);
                }
            } finally {
                //关闭提示
                if (isAutoCloseTip) {
                    // With isAutoCloseTip false, the caller must call closeTip itself after a
                    // success.
                    closeTip();
                }
            }
        }
    }
}
