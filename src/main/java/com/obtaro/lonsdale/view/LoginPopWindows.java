/*
 * Inflates pop_login into a full-width popup where the user enters a mobile number and a
 * verification code, both pre-filled from shared preferences. The code button starts a countdown
 * and posts the number to the code endpoint. The login button posts the number, the code, the
 * stored user id and the device id to the login endpoint. On a 200 or 201 reply, the returned
 * profile is written to shared preferences and the popup is dismissed. Outcomes are reported
 * through the Listener given to setListener, and the constructor also requests READ_PHONE_STATE so
 * the device id can be sent.
 */
package com.obtaro.lonsdale.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elnono.permission.util.lib.PermissionUtil;
import com.elnono.permission.util.lib.callback.PermissionResultAdapter;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.utils.TimeCountUtil;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import lib.lhh.fiv.library.FrescoImageView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPopWindows extends PopupWindow implements View.OnClickListener {
    /**
     * Read when each response arrives. When it is null, replies are still parsed and stored, but
     * nothing is reported and the success broadcast is not sent.
     */
    LoginPopWindows.Listener listener;
    Context context;
    View contentView;
    private FrescoImageView avatarView;
    private EditText mobileEdit;
    EditText codeEdit;
    private Button codeButton;
    private Button loginButton;
    /**
     * Created on the first accepted code-button click and reused afterwards, so every later click
     * restarts the same countdown.
     */
    private TimeCountUtil timeCounter;
    /**
     * Sent as cid with every login. It stays empty until READ_PHONE_STATE is granted.
     */
    String deviceId = "";
    TelephonyManager telephonyManager;
    /**
     * Order matters: initViews looks up every child through contentView, so it must run after the
     * layout is inflated and set as the content view.
     */
    public LoginPopWindows(Context context) {
        super(context);
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_login, null);
        setContentView(contentView);
        // 设置宽高
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 获得焦点
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // 设置弹窗的背景图
        setBackgroundDrawable(new BitmapDrawable());
        update();
        //设置pop出入动画
        setAnimationStyle(R.style.UploadPupWindowAnimation);
        //初始化View
        initViews();
        //申请读取手机状态权限，授权后再得到设备ID
        PermissionUtil.getInstance().request(new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionResultAdapter() {
            @Override
            public void onPermissionGranted(String... permission) {
                //得到设备ID
                deviceId = telephonyManager.getDeviceId();
            }

            @Override
            public void onPermissionDenied(String... permission) {
            }

            @Override
            public void onPermissionNeverAskAgain(String... permission) {
            }
        });

    }

    /**
     * Pre-fills the avatar and mobile number from the face and mobile values that a successful
     * login saves, and the code from user_temporary_code, so a returning user sees their number
     * already filled in.
     */
    void initViews() {
        avatarView = (FrescoImageView) contentView.findViewById(R.id.avatar_view);
        avatarView.asCircle();
        mobileEdit = (EditText) contentView.findViewById(R.id.mobile_edit);
        codeEdit = (EditText) contentView.findViewById(R.id.code_edit);
        codeButton = (Button) contentView.findViewById(R.id.code_button);
        loginButton = (Button) contentView.findViewById(R.id.login_button);
        codeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        mobileEdit.setFocusable(true);
        String avatarUrl = (String) SharedPreferencesUtils.loadValue(context, "face", "");
        String mobile = (String) SharedPreferencesUtils.loadValue(context, "mobile", "");
        String temporary_code = (String) SharedPreferencesUtils.loadValue(context, "user_temporary_code", "");
        avatarView.loadView(avatarUrl, R.drawable.mine_default_avatar);
        mobileEdit.setText(mobile);
        codeEdit.setText(temporary_code);

    }


    //登录请求
    public void login() {
        // Validates locally before any network call: an empty number toasts and focuses
        // mobileEdit, an empty code toasts and focuses codeEdit, and the POST is sent only when
        // both are present. user_id comes from preferences, so a previous session's id goes along;
        // type is fixed at 2 and cid is whatever deviceId holds at that moment.
        String mobile = mobileEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String userId = (String) SharedPreferencesUtils.loadValue(context, "user_id", "");
        if (mobile == null || mobile.length() == 0) {
            ToastUtils.showShort(context, "手机号码为空");
            mobileEdit.requestFocus();
        } else if (code == null || code.length() == 0) {
            ToastUtils.showShort(context, "验证码为空");
            codeEdit.requestFocus();
        } else {
            // onResponse parses the JSON body, while onError only logs; a transport failure
            // therefore leaves the popup open and calls no listener method.
            OkHttpUtils.post()
                    .url("https://api.app.example/login")
                    .addParams("user_id", userId)
                    .addParams("mobile", mobile)
                    .addParams("code", code)
                    .addParams("type", "2")
                    .addParams("cid", deviceId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("LoginPopWindows", "requsetLogin response===" + response);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                // The JSON code field, not the HTTP status, picks the branch: 200
                                // leads to onLoginSuccess, 201 to onNewUser, and anything else
                                // hands message to onLoginError. This local shadows the outer code
                                // variable.
                                String code = jsonObject.getString("code");
                                // message is read before branching, so a reply without it takes
                                // the JSONException path even when code is 200.
                                String message = jsonObject.getString("message");
                                if (code.equals("200")) {
                                    // Every getString and getJSONObject throws JSONException when
                                    // its key is missing. So one absent field, including the
                                    // unused temporary, aborts this branch before any preference
                                    // is written and reports the fixed format error.
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    String id = dataObject.getString("id");//用户id
                                    String mobile = dataObject.getString("mobile");//手机号
                                    dataObject.getString("temporary");//旧的临时的id
                                    String username = dataObject.getString("username");//用户昵称
                                    String face = dataObject.getString("face");//用户头像
                                    String background = dataObject.getString("background");//用户背景
                                    String sex = dataObject.getString("sex");
                                    String introduce = dataObject.getString("introduce");//用户简介
                                    String production_total = dataObject.getString("production_total");//用户作品数
                                    String fans_total = dataObject.getString("fans_total");//粉丝数
                                    String rank_name = dataObject.getString("rank_name");//用户排名
                                    String rank_icon = dataObject.getString("rank_icon");//排名显示图标
                                    SharedPreferencesUtils.saveValue(context, "user_id", id);
                                    SharedPreferencesUtils.saveValue(context, "mobile", mobile);
                                    SharedPreferencesUtils.saveValue(context, "username", username);
                                    SharedPreferencesUtils.saveValue(context, "sex", sex);
                                    SharedPreferencesUtils.saveValue(context, "face", face);
                                    SharedPreferencesUtils.saveValue(context, "background", background);
                                    SharedPreferencesUtils.saveValue(context, "introduce", introduce);
                                    SharedPreferencesUtils.saveValue(context, "production_total", production_total);
                                    SharedPreferencesUtils.saveValue(context, "fans_total", fans_total);
                                    SharedPreferencesUtils.saveValue(context, "rank_icon", rank_icon);
                                    SharedPreferencesUtils.saveValue(context, "rank_name", rank_name);
                                    // user_state records which branch ran: 200 here and 201 in the
                                    // new-user branch.
                                    SharedPreferencesUtils.saveValue(context, "user_state", "200");
                                    // Dismissed only after every field is saved, so a parse
                                    // failure here leaves the popup open.
                                    dismiss();
                                    if (listener != null) {
                                        listener.onLoginSuccess();
                                        Intent intent = new Intent("com.lonsdale.yxsj.login_success");
                                        context.sendBroadcast(intent);
                                    }
                                } else if (code.equals("201")) {
                                    // Unlike the 200 branch, the popup closes before parsing, so a
                                    // missing field still leaves it dismissed while onLoginError
                                    // reports the format error.
                                    dismiss();

                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    String id = dataObject.getString("id");//用户id
                                    String mobile = dataObject.getString("mobile");//手机号
                                    dataObject.getString("temporary");//旧的临时的id
                                    String username = dataObject.getString("username");//用户昵称
                                    String face = dataObject.getString("face");//用户头像
                                    String background = dataObject.getString("background");//用户背景
                                    String sex = dataObject.getString("sex");
                                    String introduce = dataObject.getString("introduce");//用户简介
                                    String production_total = dataObject.getString("production_total");//用户作品数
                                    String fans_total = dataObject.getString("fans_total");//粉丝数
                                    String rank_name = dataObject.getString("rank_name");//用户排名
                                    String rank_icon = dataObject.getString("rank_icon");//排名显示图标
                                    SharedPreferencesUtils.saveValue(context, "user_id", id);
                                    SharedPreferencesUtils.saveValue(context, "mobile", mobile);
                                    SharedPreferencesUtils.saveValue(context, "username", username);
                                    SharedPreferencesUtils.saveValue(context, "sex", sex);
                                    SharedPreferencesUtils.saveValue(context, "face", face);
                                    SharedPreferencesUtils.saveValue(context, "background", background);
                                    SharedPreferencesUtils.saveValue(context, "introduce", introduce);
                                    SharedPreferencesUtils.saveValue(context, "production_total", production_total);
                                    SharedPreferencesUtils.saveValue(context, "fans_total", fans_total);
                                    SharedPreferencesUtils.saveValue(context, "rank_icon", rank_icon);
                                    SharedPreferencesUtils.saveValue(context, "rank_name", rank_name);
                                    SharedPreferencesUtils.saveValue(context, "user_state", "201");
                                    if (listener != null) {
                                        listener.onNewUser();

                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onLoginError(message);
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (listener != null) {
                                    listener.onLoginError("json格式有误");
                                }
                            }

                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            Log.e("LoginPopWindows", "onError===" + e);
                        }
                    });
        }
    }

    /**
     * Posts the number exactly as typed, with mark 1, and does no check of its own; onClick checks
     * it before calling. Code 200 moves focus to codeEdit only when a listener is set; other codes
     * pass message to onCodeError, and transport errors are only logged.
     */
    public void requestCode() {
        OkHttpUtils.post()
                .url("https://api.app.example/common/code/get_code")
                .addParams("mobile", mobileEdit.getText().toString())
                .addParams("mark", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("LoginPopWindows", "requsetGetCode response===" + response);

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if (code.equals("200")) {
                                if (listener != null) {
                                    codeEdit.requestFocus();
                                    listener.getCodeSuccess();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onCodeError(message);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onCodeError("json格式有误");
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("LoginPopWindows", "onError===" + e);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_button:
                //获取验证码
                String mobile = mobileEdit.getText().toString();
                if (mobile == null) {
                    ToastUtils.showShort(context, "手机号码为空");
                    mobileEdit.requestFocus();
                } else {
                    if (mobile.length() > 0) {
                        if (timeCounter == null) {
                            //总时间60秒，间隔1秒
                            timeCounter = new TimeCountUtil(context, 60000, 1000, codeButton);
                        }
                        timeCounter.start();
                        requestCode();
                    } else {
                        ToastUtils.showShort(context, "手机号码为空");

                    }

                }

                break;
            case R.id.login_button:

                // The empty-field checks live inside login().
                login();
                break;
        }
    }

    /**
     * Replaces any earlier listener. Because responses read the field when they arrive, a listener
     * set after a request was sent still receives that request's result.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onLoginSuccess and onNewUser follow a dismissed popup. The two error callbacks leave it
     * open, except onLoginError after a failed 201 parse.
     */
    public interface Listener {
        void onLoginSuccess();

        void onCodeError(String message);

        void getCodeSuccess();

        void onLoginError(String message);

        void onNewUser();
    }

}
