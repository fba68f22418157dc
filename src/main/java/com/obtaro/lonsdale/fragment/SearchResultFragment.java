/*
 * Shows search results for the key passed in the fragment arguments. onCreate reads "search_key",
 * then onCreateView builds the list and posts the search with the token and key id. A code 200
 * reply fills a pull-to-refresh list and keeps the results in data. Item clicks use data to open
 * WorksDetailActivity with the tapped index, the comma-joined ids of all results and that result's
 * user id. Any other code shows the server message and, when the host is MainActivity, switches
 * the bottom bar to tab 0.
 */
package com.obtaro.lonsdale.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.MainActivity;
import com.obtaro.lonsdale.activity.WorksDetailActivity;
import com.obtaro.lonsdale.adapter.SearchAdapter;
import com.obtaro.lonsdale.app.ImageLoaderHelper;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.SearchDataBean;
import com.obtaro.lonsdale.response.SearchResponse;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description:搜索结果
 */
public class SearchResultFragment extends Fragment
{
	private static final String TAG = "GoWhereFragment";
	private Context context;
	private ImageLoader mImageloader;
	private CustomProgressDialog customProgressDialog;
	private PullToRefreshListView action_listview;
	/**
	 * Replaced in onCreate from the arguments. Without arguments getArguments() returns null, so
	 * the fragment must be created with a "search_key" bundle.
	 */
	private String search = "";
	/**
	 * Results of the last code 200 reply. The adapter is built from the same list, so list rows
	 * and data indices match.
	 */
	private List<SearchDataBean> data;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		setHasOptionsMenu(true);
		// Read in onCreate so that it is set before onCreateView sends it as the search parameter.
		search = getArguments().getString("search_key");
		
		super.onCreate(savedInstanceState);
	}
	
	private void init(View v)
	{
        mImageloader = ImageLoaderHelper.getInstance().getImageLoader();
		action_listview = (PullToRefreshListView) v.findViewById(R.id.action_listview);
		// The first result arrives as position 1, which maps to data.get(0) and is sent as index
		// 0, matching its place in the id list.
		action_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				// 列表有一个下拉刷新头部，位置需减1
				SearchDataBean bean = data.get(position-1);
				Intent intent = new Intent(context, WorksDetailActivity.class);
				intent.putExtra("index", position - 1);// 当前position
				intent.putExtra("ids", getProductIds());// 作品id
				intent.putExtra("user_id", bean.user_id);// 用户id
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
			}
		});
	}
	
	/**
	 * Same format as the id list of the month ranking: ids 4 and 5 give "4,5,". A null data gives
	 * "".
	 */
	private String getProductIds()
	{
		String ids = "";
		if(data == null)
		{
			ids = "";
		}
		else
		{
			StringBuffer sb = new StringBuffer();
			for(SearchDataBean bean : data)
			{
				sb.append(bean.id).append(",");
			}
			ids = sb.toString();
		}
		
		return ids;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_action, container, false);
		context = inflater.getContext();
		init(rootView);
		// The token is looked up by key id, and the key id is also sent as its own parameter.
		Search(Tools.getToken(Tools.getKeyId(context)), Tools.getKeyId(context),search);
		return rootView;
	}

	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Posts the token, key_id and search term as form fields. The dialog is shown first, and both
	 * listeners dismiss it.
	 */
	private void Search(String token, String key_id,String search)
	{
		showDialog();
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("token", token);
		parameter.put("key_id", key_id);
		parameter.put("search", search);
		Trace.d(TAG, "parameter -> key_id=" + key_id + ", search=" + search);
		RequestQueue requestQueue = LonsdaleApplication.getInstance().getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.app-host.example/api/api_production/search",
		new Response.Listener()
		{
			@Override
			public void onResponse(Object response)
			{

				dismissDialog();
				Trace.d(TAG, "search data=" + response.toString());
				// The whole reply is parsed once. On code 200 the list is stored in data before
				// the adapter is built, so clicks and rows see the same items.
				SearchResponse rsponse = JSON.parseObject(response.toString(), SearchResponse.class);
				if(rsponse.getCode() == 200)
				{
					data = rsponse.data;
					setGoWhereAdapter(context,rsponse.data,mImageloader);
				}
				else
				{
					ToastUtils.showShortToast(context,rsponse.getMessage());
					// Only a MainActivity host switches tabs. Under any other host only the toast
					// appears.
					if (getActivity() instanceof MainActivity)
					{
						((MainActivity)getActivity()).changeBottomBar(0);
					}
				}
				
			}
		},
		new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				Trace.e(TAG, error.getMessage());
				dismissDialog();
			}
		}
		)
		{
			@Override
			protected Map getParams()
			{
				return parameter;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * @description:设置去哪儿adapter
	 */
	private void setGoWhereAdapter(Context context, List<SearchDataBean> datas,ImageLoader imageLoader)
	{
		// A new adapter is set on each successful search and replaces the earlier rows.
		action_listview.setAdapter(new SearchAdapter(context, datas, imageLoader));
	}

	/**
	 * @description:显示dialog
	 */
	private void showDialog()
	{
		// A new dialog is created on every call. The cast assumes the context is an Activity, and
		// show is skipped while that activity is finishing.
		customProgressDialog = new CustomProgressDialog(context);

		if (customProgressDialog != null && !customProgressDialog.isShowing() && !((Activity) context).isFinishing())
		{
			customProgressDialog.show();
		}
	}

	/**
	 * 释放
	 */
	private void dismissDialog()
	{
		// A repeated call does nothing, because isShowing is false after dismiss.
		if (customProgressDialog != null && customProgressDialog.isShowing())
		{
			customProgressDialog.dismiss();
		}
	}

}
