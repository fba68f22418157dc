/*
 * Shows a paged list of articles that can be pulled down to reload from page 0 or pulled up to
 * load the next page, and opens a detail screen for a tapped row. Each fetch posts token, key_id
 * and page through the app's shared Volley queue, and a progress dialog stays up until the reply
 * or error arrives. Successful replies append their articles to atricle_list. The adapter is built
 * over that list once and afterwards is only told to refresh. Pull-down swaps in a fresh list and
 * clears the adapter so the next reply rebuilds it, and the list and page are shared between the
 * gesture callbacks and the response handler.
 */
package com.obtaro.lonsdale.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.obtaro.lonsdale.adapter.EquipAdapter;
import com.obtaro.lonsdale.app.ImageLoaderHelper;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.ArticleBean;
import com.obtaro.lonsdale.response.EquipResponse;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipMentFragment extends Fragment {
    private static final String TAG = "EquipMentFragment";
    private Context context;
    private PullToRefreshListView mPullToRefreshListView;
    private CustomProgressDialog customProgressDialog;
    /**
     * Accumulates every article received since the last reset; row positions in the list view map
     * onto this list.
     */
    private List<ArticleBean>atricle_list;
    private ImageLoader mImageloader;
    private EquipAdapter equipAdapter;
    /**
     * Zero-based page index of the most recent request; the first load uses 0.
     */
    private int page=0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_equipment, container, false);
        // The inflater's context is kept for dialogs, toasts and intents; showDialog casts it to
        // Activity.
        context=inflater.getContext();
        init(rootView);
        addListener();
        // The first load always asks for page 0, since page starts at 0.
        getEquipment(Tools.getToken(Tools.getKeyId(context)),Tools.getKeyId(context),page);
        return rootView;
    }

    /**
     * 有关属性初始化
     */
    private void init(View root){
        atricle_list=new ArrayList<>();
        // A null adapter makes the first successful reply create and attach one in
        // setEquipAdapter.
        equipAdapter=null;
        mImageloader= ImageLoaderHelper.getInstance().getImageLoader();
        mPullToRefreshListView=(PullToRefreshListView)root.findViewById(R.id.equip_listview);
        // BOTH enables the pull-down and pull-up gestures, each routed to the listener below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉
                atricle_list=new ArrayList<>();
                // Together with the new list above, clearing the adapter means the next reply
                // builds a new adapter over the empty list instead of adding to the old rows.
                equipAdapter=null;
                // Resetting here lets later pull-ups continue from page 1.
                page=0;
                getEquipment(Tools.getToken(Tools.getKeyId(context)),Tools.getKeyId(context),0);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉
                page+=1;
                // The counter is advanced before the request, e.g. after the initial load page is
                // 0, so the first pull-up asks for page 1 and the next for page 2.
                getEquipment(Tools.getToken(Tools.getKeyId(context)),Tools.getKeyId(context),page);
            }
        });

    }


    /**
     * 给控件添加监听事件
     */
    private void addListener(){
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions run one ahead of atricle_list indices, so the row at i==1 is the
                // first article.
                ArticleBean bean=atricle_list.get(i-1);
                Intent intent=new Intent(context, DetailActivity.class);
                // DetailActivity receives only the article id, under the key "id".
                intent.putExtra("id",bean.id);
                startActivity(intent);
                // Called after startActivity so the custom slide animation applies to that
                // transition.
                getActivity().overridePendingTransition(R.anim.anim_left_in,R.anim.anim_left_out);
            }
        });
    }


    /**
     * 获得装备数据
     */
    private void getEquipment(final String token, final String key_id, final int page){
        // Shown before the request is queued and dismissed in both the success and error
        // callbacks.
        showDialog();
        /**
         * 传输参数
         */
        final HashMap<String,String>parameter=new HashMap<>();
        parameter.put("token",token);
        parameter.put("key_id",key_id);
        // The page goes as a decimal string because every form value is a string.
        parameter.put("page",""+page);
        Trace.d(TAG,"parameter -> "+parameter.keySet());
        RequestQueue queue= LonsdaleApplication.getInstance().getRequestQueue();
        StringRequest stringtRequest=new StringRequest(com.android.volley.Request.Method.POST, "https://api.app-backend.example/api/api_menu/items", new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dismissDialog();
                Trace.d(TAG, "Eq data=" + response.toString());
                try{
                    // The code checked next is a field of the JSON body, separate from the HTTP
                    // status that Volley already treated as success.
                    EquipResponse t= JSON.parseObject(response.toString(),EquipResponse.class);
                    if(t.getCode()==200) {
                        // Items are appended rather than replaced, so pages accumulate in the
                        // order the replies arrive.
                        for(int i=0;i<t.data.atricle_list.size();i++){
                            atricle_list.add(t.data.atricle_list.get(i));
                        }
                        setEquipAdapter(context,atricle_list,mImageloader);
                        // Ends the pull animation; both branches call it since either gesture may
                        // have started this request.
                        mPullToRefreshListView.onRefreshComplete();
                    }else{
                        ToastUtils.showShortToast(context, t.getMessage());
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }catch (JSONException e){
                    // A body that fastjson cannot parse lands here; the user sees a toast and the
                    // list keeps its current rows.
                    ToastUtils.showShortToast(context,"Json格式异常");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors leave atricle_list and the adapter as they were.
                Trace.e(TAG, error.getMessage());
                dismissDialog();
                mPullToRefreshListView.onRefreshComplete();
            }
        }){
            @Override
            protected Map getParams() {
                // Volley calls getParams to build the form-encoded POST body from these three
                // entries.
                return parameter;
            }
        };
        queue.add(stringtRequest);
    }


    /**
     * 适配器设置
     */
    private void setEquipAdapter(Context context,List<ArticleBean>datas,ImageLoader imageLoader){
        // The adapter is null only right after init or after a pull-down reset.
        if(equipAdapter==null) {
            equipAdapter=new EquipAdapter(context,datas,imageLoader);
            mPullToRefreshListView.setAdapter(equipAdapter);
        }else{
            // The existing adapter is asked to redraw after new items were appended to the list it
            // was built with.
            equipAdapter.notifyDataSetChanged();
        }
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
