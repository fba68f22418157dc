/*
 * Shows a monthly ranking screen: when its view is created it posts the stored token and key id to
 * the server, then fills a grid of ranked works, a popularity header image and an optional ad
 * banner from the reply. The reply handler stores the work list in top_data and the ad link in
 * mAdLink, and the grid and banner click handlers read them later. The five get... helpers flatten
 * top_data into comma-joined strings. These strings go to WorksDetailActivity as extras, together
 * with the tapped position, and each one lines up with the grid by index.
 */
package com.obtaro.lonsdale.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.tencent.open.utils.Util;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.WorksDetailActivity;
import com.obtaro.lonsdale.adapter.MonthTopGVAdapter;
import com.obtaro.lonsdale.app.ImageLoaderHelper;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.AwardBean;
import com.obtaro.lonsdale.entity.MonthTopBean;
import com.obtaro.lonsdale.entity.MonthTopNoAdBean;
import com.obtaro.lonsdale.entity.PopularityBean;
import com.obtaro.lonsdale.entity.TopWorksBean;
import com.obtaro.lonsdale.request.BaseResponse;
import com.obtaro.lonsdale.response.TopNoAdResponse;
import com.obtaro.lonsdale.response.TopResponse;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:月热点
 */
public class MouthTopFragment extends Fragment
{
	private static final String TAG = "MouthTopFragment";
	private Context context;   
	private ImageLoader mImageLoader;
	private GridView gridView;
	private MonthTopGVAdapter adapter;
	private ImageView mTopImage;	
	private ImageView mAdImage;
	private CustomProgressDialog customProgressDialog;
	/**
	 * Starts empty so the banner click never receives null. A code 200 reply sets it from the
	 * award, and a code 201 reply resets it to empty.
	 */
	private String mAdLink = "";
	/**
	 * Ranked works from the last successful reply. It is null until then, and the string helpers
	 * turn null into "".
	 */
	private List<TopWorksBean> top_data;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_month_top, container, false);
		context = inflater.getContext();
		initUI(rootView);
		// The key id is read twice: once to look up the token and once to send as the key_id
		// parameter.
		getMouthTop(Tools.getToken(Tools.getKeyId(context)),Tools.getKeyId(context));
		return rootView;
	}
	
	private void initUI(View view)
	{

        mImageLoader = ImageLoaderHelper.getInstance().getImageLoader();
		gridView = (GridView)view.findViewById(R.id.gv_month_top);
		mTopImage = (ImageView)view.findViewById(R.id.iv_month_top);
		mAdImage = (ImageView)view.findViewById(R.id.iv_month_ad);
		// position indexes top_data directly because the grid has no header row, so tapping the
		// third cell sends index 2.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				Intent intent = new Intent(context, WorksDetailActivity.class);
				Log.d(TAG,"==i=="+position);
				intent.putExtra("index", position);//当前position
				intent.putExtra("ids",getProductIds());//作品id
				intent.putExtra("fromintent", "MouthTopFragment");//来自月热点
				intent.putExtra("top_picture", getPictureUrls());//top封面的图片
				intent.putExtra("top_author",getTopAuthors());//top作者
				intent.putExtra("title_title",getTopTitles());//top标题
				intent.putExtra("top_content_desc",getTopDescs());//top描述
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
			}
		});
		
		mAdImage.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Util.openBrowser (context, mAdLink);				
			}
		});
	}
	
	/**
	 * Joins every id with a trailing comma, so ids 7 and 9 give "7,9,". The picture, title,
	 * description and author helpers below follow the same pattern over img, title, content and
	 * authory.
	 */
	private String getProductIds()
	{
		if(top_data == null)
		{
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		for(TopWorksBean data : top_data)
		{
			sb.append(data.id).append(",");
		}
		String ids = sb.toString();
		Log.d(TAG,"ids=="+ids);
		
		return ids;
	}
	
	private String getPictureUrls()
	{
		if(top_data == null)
		{
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		for(TopWorksBean data : top_data)
		{
			sb.append(data.img).append(",");
		}
		String ids = sb.toString();
		Log.d(TAG,"img=="+ids);
		
		return ids;
	}
	
	private String getTopTitles()
	{
		if(top_data == null)
		{
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		for(TopWorksBean data : top_data)
		{
			sb.append(data.title).append(",");
		}
		String ids = sb.toString();
		Log.d(TAG,"title=="+ids);
		
		return ids;
	}
	private String getTopDescs()
	{
		if(top_data == null)
		{
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		for(TopWorksBean data : top_data)
		{
			sb.append(data.content).append(",");
		}
		String ids = sb.toString();
		Log.d(TAG,"title=="+ids);
		
		return ids;
	}
	
	private String getTopAuthors()
	{
		if(top_data == null)
		{
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		for(TopWorksBean data : top_data)
		{
			sb.append(data.authory).append(",");
		}
		String ids = sb.toString();
		Log.d(TAG,"title=="+ids);
		
		return ids;
	}
	
	/**
	 * The progress dialog is shown before the request, and both listeners dismiss it. Code 200
	 * carries an award with ad data, code 201 carries the same list without one, and any other
	 * code leaves the screen as it was.
	 */
	private void getMouthTop(String token,String key_id)
	{
		showDialog();
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("token", token);
		parameter.put("key_id", key_id);
		Trace.d(TAG, "parameter -> key_id=" + key_id);
		RequestQueue requestQueue = LonsdaleApplication.getInstance().getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.app-host.example/api/api_menu/top_notice",
		new Response.Listener()
		{
			@Override
			public void onResponse(Object response)
			{

				// Dismissed first so that every reply path closes the dialog, including the early
				// return on unparsable JSON.
				dismissDialog();
				Trace.d(TAG, "top data=" + response.toString());
				// 校验返回内容是否为合法JSON
				try
				{
					// The parsed object only tests that the reply is JSON. On failure a short
					// toast is shown and the fastjson parsing below is skipped.
					JSONObject jsonObj = new JSONObject(response.toString());
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					ToastUtils.showShortToast(context,"数据异常");
					return;
				}
				// The reply is parsed into BaseResponse only to read the code, then parsed again
				// into the response type that matches that code.
				BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
				if(base.getCode() == 200)
				{
					TopResponse rsponse = JSON.parseObject(response.toString(), TopResponse.class);
					MonthTopBean data = rsponse.data;
					top_data = data.top_data;
					mAdLink = data.award.getAd_link();//更新广告链接
					setGVAdapter(data.top_data,data.award,data.renqi);
				}
				else if(base.getCode() == 201)
				{
					TopNoAdResponse rsponse = JSON.parseObject(response.toString(), TopNoAdResponse.class);
					MonthTopNoAdBean data = rsponse.data;
					top_data = data.top_data;
					// Cleared so that no link from an earlier reply survives when this reply has
					// no award.
					mAdLink = "";
					//没有广告对象
					setGVAdapter(data.top_data,null,data.renqi);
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
	 * @description:设置适配器
	 */
	private void setGVAdapter(List<TopWorksBean> mMonthTopBeanList,AwardBean awardBean,PopularityBean mPopularityBean)
	{
		// A new adapter is built for each reply, so it replaces any earlier list instead of
		// appending to it.
		adapter = new MonthTopGVAdapter(mMonthTopBeanList,context,mImageLoader);
		gridView.setAdapter(adapter);
		
		
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(mTopImage,
				R.drawable.renqi_item_bg, 0);
		mImageLoader.get("http://"+mPopularityBean.getThumbnail(), listener);
		
		// Width fills the parent and height comes from Tools.getTopImageHeight. These params are
		// applied only to the header image, at the end of this method.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Tools.getTopImageHeight(context));
		if(awardBean != null)
		{
			ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(mAdImage,
					R.drawable.renqi_item_bg, 0);
			mImageLoader.get("http://"+awardBean.getImages(), listener2);
		}
		else
		{
			// Reached on the code 201 path, where awardBean is null, so the banner takes no space.
			mAdImage.setVisibility(View.GONE);
		}

		mTopImage.setLayoutParams(params);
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
