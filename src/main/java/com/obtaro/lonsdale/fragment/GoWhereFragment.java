/*
 * Loads a single, unpaged list of articles for one menu and opens a detail screen for a tapped
 * row. A fetch posts token and key_id through the shared Volley queue, with a progress dialog
 * shown until the reply or error arrives. On a reply whose code is 200, the whole payload is
 * stored in data and a new adapter is attached over its article list. Pull-down repeats the same
 * fetch and replaces the adapter, while pull-up has no action. Taps read from data, so they index
 * whatever the last successful reply held.
 */
package com.obtaro.lonsdale.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.DetailActivity;
import com.obtaro.lonsdale.adapter.GoWhereAdapter;
import com.obtaro.lonsdale.app.ImageLoaderHelper;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.ArticleBean;
import com.obtaro.lonsdale.entity.GoWhereBean;
import com.obtaro.lonsdale.response.GoWhereResponse;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoWhereFragment extends Fragment {
    private static final String TAG = "GoWhereFragment";
    private Context context;
    private CustomProgressDialog customProgressDialog;
    private PullToRefreshListView mPullToRefreshListView;
    private ImageLoader mImageloader;
    /**
     * Last successful payload; null until the first reply with code 200 arrives.
     */
    private GoWhereBean data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enables options-menu callbacks for this fragment, so onCreateOptionsMenu below is
        // invoked.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }


    /**
     * 属性初始化
     */
    private void init(View root){
        mImageloader= ImageLoaderHelper.getInstance().getImageLoader();
        mPullToRefreshListView=(PullToRefreshListView)root.findViewById(R.id.go_listview);
        // Both gestures are enabled, though only pull-down starts a request.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions run one ahead of article indices, e.g. a tap at i==1 opens
                // data.atricle_list.get(0).
                ArticleBean bean=data.atricle_list.get(i-1);
                Intent intent=new Intent(context,DetailActivity.class);
                intent.putExtra("id",bean.id);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_left_in,R.anim.anim_left_out);
            }
        });
        // Pull-down re-requests the full list; this request carries no page parameter.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉
                getGoWhere(Tools.getToken(Tools.getKeyId(context)), Tools.getKeyId(context));
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_go_where, container, false);
        // Kept for dialogs, toasts and intents; showDialog casts it to Activity.
        context=inflater.getContext();
        init(rootView);
        // Initial load, made before any gesture.
        getGoWhere(Tools.getToken(Tools.getKeyId(context)), Tools.getKeyId(context));
        return rootView;
    }



    /**
     * Configures an EditText as a single line with a hint and a 15-character limit.
     */
    private void setEditStyle(EditText et) {
        et.setSingleLine();
        et.setHint("input there..");
        // LengthFilter caps the text at 15 characters, truncating longer inserted text.
        InputFilter[] filters = {new InputFilter.LengthFilter(15)};
        et.setFilters(filters);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds no menu items itself; only the superclass behaviour runs.
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * 获得go_where数据
     */
    private void getGoWhere(final String token, final String key_id){
        // Shown before the request is queued and dismissed in both the success and error
        // callbacks.
        showDialog();
        /**
         * 传输参数
         */
        final HashMap<String,String>parameter=new HashMap<>();
        parameter.put("token",token);
        // Unlike the paged equipment list, no page value is sent.
        parameter.put("key_id",key_id);
        Trace.d(TAG,"parameter -> "+parameter.keySet());
        RequestQueue queue= LonsdaleApplication.getInstance().getRequestQueue();
        StringRequest stringtRequest=new StringRequest(com.android.volley.Request.Method.POST, "https://api.app-backend.example/api/api_menu/where_to_go", new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dismissDialog();
                Trace.d(TAG, "gowhere data=" + response.toString());
                try{
                    GoWhereResponse t= JSON.parseObject(response.toString(),GoWhereResponse.class);
                    // The code is a field of the JSON body, separate from the HTTP status that
                    // Volley already accepted.
                    if(t.getCode()==200) {
                        // Replaced wholesale, so from now on item taps index the new article list.
                        data=t.data;
                        // A new adapter is set on every success, which discards the previous rows
                        // rather than merging them.
                        setGoWhereAdapter(context,t.data.atricle_list, mImageloader);
                        mPullToRefreshListView.onRefreshComplete();
                        Trace.d(TAG,"menu_name -> "+data.menu_name+" size  "+data.atricle_list.size());
                    }else{
                        ToastUtils.showShortToast(context, t.getMessage());
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }catch (JSONException e){
                    // A body that fastjson cannot parse lands here; the user sees a toast and data
                    // keeps the previous payload.
                    ToastUtils.showShortToast(context,"Json格式异常");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(TAG, error.getMessage());
                // Network or HTTP errors keep data and the current adapter unchanged.
                mPullToRefreshListView.onRefreshComplete();
                dismissDialog();
            }
        }){
            @Override
            protected Map getParams() {
                // Volley builds the form-encoded POST body from these two entries.
                return parameter;
            }
        };
        queue.add(stringtRequest);
    }


    /**
     * 适配器设置
     */
    private void setGoWhereAdapter(Context context,List<ArticleBean>datas,ImageLoader imageLoader){
        // The adapter is built over the same list object that data holds, so list positions line
        // up with data.atricle_list.
        mPullToRefreshListView.setAdapter(new GoWhereAdapter(context,datas,imageLoader));
    }


    /**
     * 显示数据加载动画
     */
    private void showDialog(){
        // A new dialog is created on every call, replacing the reference that dismissDialog later
        // uses.
        customProgressDialog = new CustomProgressDialog(context);
        if(customProgressDialog!=null&&!customProgressDialog.isShowing()) {
            // Showing is skipped when the hosting activity is closing; the cast assumes the
            // context is an Activity.
            if (!((Activity) context).isFinishing()) {
                customProgressDialog.show();
            }
        }
    }

    /**
     * 取消数据加载动画
     */
    private void dismissDialog(){
        // Has no effect when no dialog exists or it is already hidden.
        if(customProgressDialog!=null&&customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }
}
