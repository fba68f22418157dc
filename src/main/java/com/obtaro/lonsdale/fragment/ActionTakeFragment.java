/*
 * Shows a pull-to-refresh list of guide articles. onCreateView sets up the list and its click
 * handler, then posts token and key_id through the shared Volley queue. The reply is parsed with
 * fastjson into ActionGuideResponse. On code 200 its payload is kept in the data field and its
 * article list goes to a new ActionAdapter. Tapping a row reads back from that same field and
 * opens DetailActivity with the article id. A progress dialog shows before the request and is
 * closed on every reply or error.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.DetailActivity;
import com.obtaro.lonsdale.adapter.ActionAdapter;
import com.obtaro.lonsdale.app.ImageLoaderHelper;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.ActionGuideBean;
import com.obtaro.lonsdale.entity.ArticleBean;
import com.obtaro.lonsdale.response.ActionGuideResponse;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * @Description: 行动引导fragment
 */
public class ActionTakeFragment extends Fragment {
	
	private static final String TAG = "MouthTopFragment";
	private CustomProgressDialog customProgressDialog;
	
	private ImageLoader mImageLoader;
	private List<ArticleBean> atricle_list;
	/**
	 * Holds the last successful payload. It stays null until the first code-200 reply, and the
	 * click handler reads from it.
	 */
	private ActionGuideBean data;
	private Context context;
	private PullToRefreshListView mPullToRefreshListView;

	private void init(View root) {
		mImageLoader = ImageLoaderHelper.getInstance().getImageLoader();
		mPullToRefreshListView = (PullToRefreshListView) root.findViewById(R.id.action_listview);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list puts a header row at position 0, so row positions run
				// one ahead of list indexes: tapping position 1 reads index 0.
				ArticleBean param = data.atricle_list.get(position - 1);
				Intent intent = new Intent(context, DetailActivity.class);
				intent.putExtra("id", param.id);
				startActivity(intent);
				// Must come after startActivity so the slide animation applies to that transition.
				getActivity().overridePendingTransition(R.anim.anim_left_in,R.anim.anim_left_out);
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_action, container, false);
		
		context = inflater.getContext();
		// init must run before the request, because the response callback uses the list view and
		// image loader that init sets up.
		init(root);
		
		/** 访问接口获取行动引导列表数据 */
		getActionGuide(Tools.getToken(Tools.getKeyId(context)), Tools.getKeyId(context));
					
	
		return root;
	}

	/** 
	 * @Title: setActionAdapter 
	 * @Description: 把请求到的数据放到adapter当中，动态适配数据
	 */
	private void setActionAdapter(Context context, List<ArticleBean> datas, ImageLoader imageLoader) {
		ActionAdapter adapter = new ActionAdapter(context, datas, imageLoader);
		mPullToRefreshListView.setAdapter(adapter);
	}
	
	/**
	 * 获取行动引导数据
	 */
	private void getActionGuide(final String token, final String key_id) {
		/** 显示dialog框 */
		showDialog();
	
		final HashMap<String, String> parameter = new HashMap<>();
		parameter.put("token", token);
		parameter.put("key_id", key_id);
		Trace.d(TAG, "parameter -> " + parameter);

		// Volley delivers both listener callbacks on the main thread, so they can update views
		// directly.
		RequestQueue mQueue = LonsdaleApplication.getInstance().getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
		        "https://api.backend.example/api/api_menu/guide", new Response.Listener<String>() {


			@Override
			public void onResponse(String s) {
				/** 隐藏dialog框 */
				dismissDialog();
				Trace.d(TAG, "action data=" + s.toString());
				try {
					ActionGuideResponse t = JSON.parseObject(s.toString(),
							ActionGuideResponse.class);
					// Only code 200 replaces the adapter. Any other code keeps the current list
					// and shows the server's message.
					if (t.getCode() == 200) {
						/** 动态刷新listview提供适配器 */
						data = t.data;
						setActionAdapter(context, data.atricle_list, mImageLoader);
						Trace.d(TAG, "ActionGuideBean menu_name -> " + data.menu_name + " size===" + data.atricle_list.size());
					}
					else {
						ToastUtils.showShortToast(context, t.getMessage());
					}
				} catch (JSONException e) {
					// A malformed body leaves data and the list unchanged.
					ToastUtils.showShortToast(context, "Json格式异常");
				}

			}
		}, new Response.ErrorListener() {


			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP failures only log and close the dialog. The user sees no
				// message, and the list stays as it was.
				Trace.e(TAG, error.getMessage());
				/** 隐藏dialog框 */
				dismissDialog();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams to build the POST form body, so token and key_id are sent
				// as form fields.
				return parameter;
			}
		};

		mQueue.add(stringRequest);
	}
	
	
	// 显示进度框
				private void showDialog() {
					// A new dialog is built on every call and replaces the field, so dismissDialog
					// only reaches the most recent one.
					customProgressDialog = new CustomProgressDialog(context);
					if (customProgressDialog != null && !customProgressDialog.isShowing()) {
						// Requires the inflater's context to be an Activity; otherwise this cast
						// throws ClassCastException.
						Activity act = (Activity) context;
						// Showing a dialog on a finishing activity can throw a BadTokenException
						// as its window goes away, so the show is skipped then.
						if (!act.isFinishing()) {
							customProgressDialog.show();
						}
					}
				}
				
				// 隐藏进度框
				private void dismissDialog() {
					// Handles a dismiss that comes before any dialog exists or after the dialog
					// has already closed.
					if (customProgressDialog != null && customProgressDialog.isShowing()) {
						customProgressDialog.dismiss();
					}
				}
	
}
