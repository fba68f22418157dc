/*
 * Shows a home screen with an auto-rotating ad banner on top and a paged grid of production items
 * below, both filled from one POST request. getHome sends the token, key id and page number,
 * appends the returned items to production_data and then rebuilds both the banner (setTopAdapter)
 * and the grid (setGridAdapter). Pulling down clears the list and reloads page 0, pulling up asks
 * for the next page, and a failed request steps the page counter back. viewHandler posts a delayed
 * message to itself to advance the banner, and its pending messages are removed when the view or
 * fragment is destroyed.
 */
package com.obtaro.lonsdale.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.open.utils.Util;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.DetailActivity;
import com.obtaro.lonsdale.activity.WorksDetailActivity;
import com.obtaro.lonsdale.adapter.HomeGridAdapter;
import com.obtaro.lonsdale.adapter.HomeViewPagerAdapter;
import com.obtaro.lonsdale.app.ImageLoaderHelper;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.AdBean;
import com.obtaro.lonsdale.entity.HomePageBean;
import com.obtaro.lonsdale.entity.ProductionBean;
import com.obtaro.lonsdale.request.BaseResponse;
import com.obtaro.lonsdale.response.HomeDataResponse;
import com.obtaro.lonsdale.utils.DipPixUtil;
import com.obtaro.lonsdale.utils.SharePreferenceUtil;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends Fragment{
    private final static String TAG = "HomeFragment";
    /**
     * Written by the banner's touch listener: false while a finger is down or moving, true on
     * release or any other action.
     */
    private boolean isContinue = true;
    private Button btn_next;
    private ViewGroup group;
    private RelativeLayout two_code_layout;
    private ImageLoader mImageLoader;
    /**
     * One indicator dot per ad, rebuilt by setTopAdapter; GuidePageChangeListener indexes it by
     * page position, so it must match the ad list's length.
     */
    private ImageView[] imageViews = null;
    private ImageView imageView = null;
    private ViewPager viewPager;
    private GridView mGridView;
    private HomeGridAdapter adapter;
    private HomePageBean data;
    private CustomProgressDialog customProgressDialog;
    private Context context;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private PullToRefreshGridView mPullRefreshGridView;
    /**
     * Page number of the last request. Pull-up increments it before the request and the error
     * paths undo that, so a failed load is asked for again.
     */
    private int page=0;
    private Thread thread;
    /**
     * Index of the banner page to show next. It starts at -1 so the first handled message moves it
     * to 0.
     */
    private int pagepos=-1;
    /**
     * Items gathered from every page loaded since the last reset. Pull-down and the next button
     * replace it with a new empty list, and successful responses append to it.
     */
    private ArrayList<ProductionBean> production_data;
    /**
     * Message code for a carousel tick. Only messages with this code advance the banner and
     * schedule the next tick.
     */
    private int MESSAGE=1001;
    
    //每过五秒ViewPager轮播
    private Handler viewHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick advances pagepos, wraps it after 3 (so it cycles 0, 1, 2, 3, 0) and posts
            // the next tick five seconds later. That makes the rotation a self-repeating chain of
            // messages, which lasts until removeMessages cancels it.
            if (msg.what==MESSAGE) {
                    pagepos++;
                    if(pagepos>3){
                        pagepos=0;
                    }
                    viewPager.setCurrentItem(pagepos);
                    viewHandler.sendEmptyMessageDelayed(MESSAGE, 5000);
                    Trace.d(TAG, "setCurrentItem..,....."+pagepos);
            } else {
                Trace.d(TAG, "setCurrentItem..,...qqq.."+pagepos);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	 // The list is created before any view exists so that item clicks and the first response
    	 // always have a list to read and append to.
    	 production_data= new ArrayList<ProductionBean>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	context = inflater.getContext();
    	// Context comes from the inflater and is later cast to Activity in showDialog, so the
    	// fragment must be inflated in an Activity.
    	mImageLoader = ImageLoaderHelper.getInstance().getImageLoader(1024);
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initUI(rootView);
        // The first load uses the page field, which is still 0 here, and the key id from getKeyId
        // both for the token and as key_id.
        getHome(Tools.getToken(getKeyId()),getKeyId(),page);
        return rootView;
    }

    @Override
    public void onDestroyView() {
	  // Cancels the pending tick so the handler does not call setCurrentItem on a ViewPager whose
	  // view has been torn down.
	  viewHandler.removeMessages(MESSAGE);
        super.onDestroyView();
    }

    private void initUI(View parent) {
    	
    	    // The stored flag is "1" only after btn_next has been pressed. Any other value,
    	    // including the "-1" default on first run, keeps the overlay visible.
    	    String code=new SharePreferenceUtil(context, "showcode").getStringValue("showcodekey", "-1");
	     two_code_layout= (RelativeLayout) parent.findViewById(R.id.two_code_layout);
    	   if(code.equals("1")){
    		two_code_layout.setVisibility(View.GONE);
    	   }else{
    	   two_code_layout.setVisibility(View.VISIBLE); 
    	   }
    	
    	btn_next= (Button) parent.findViewById(R.id.btn_next);
        viewPager = (ViewPager) parent.findViewById(R.id.mViewPager);
        viewPager.setOffscreenPageLimit(4);
        group = (ViewGroup) parent.findViewById(R.id.viewGroup);
        
        mPullToRefreshScrollView= (PullToRefreshScrollView) parent.findViewById(R.id.pull_scollview);
        // BOTH enables pull-down for a full reload and pull-up for the next page, which feed
        // onPullDownToRefresh and onPullUpToRefresh below.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);  
        mPullRefreshGridView= (PullToRefreshGridView) parent.findViewById(R.id.gv_home);
          mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	  // The detail screen gets the tapped position, every loaded id joined as in
            	  // getProductIds, and the clicked item's user_id. Position indexes
            	  // production_data directly, so it must match the grid's current list.
            	  Intent intent = new Intent(context, WorksDetailActivity.class);
 				  intent.putExtra("index",position);
				  intent.putExtra("ids",getProductIds());
				  intent.putExtra("user_id", production_data.get(position).user_id);
				  getActivity().startActivity(intent);
				  getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
              }
          });
          
          mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
              @Override
              public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            	  // The list is replaced before the request is sent, so the response appends to an
            	  // empty list and page 0 is not duplicated.
            	  production_data= new ArrayList<ProductionBean>();
            	  page=0;
            	  getHome(Tools.getToken(getKeyId()),getKeyId(),0);
              }

              @Override
              public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            	  // page is incremented before the call. If the request fails, the handlers in
            	  // getHome set it back to the value passed minus one.
            	  getHome(Tools.getToken(getKeyId()),getKeyId(),++page);
		      Trace.d(TAG, "上啦====="+page);
              }
          });
          mPullToRefreshScrollView.getRefreshableView();

          btn_next.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
            	  // Hides the overlay, reloads the first page from scratch, opens a web page, and
            	  // stores "1" so initUI keeps the overlay hidden from then on.
            	  two_code_layout.setVisibility(View.GONE);
            	  production_data= new ArrayList<ProductionBean>();
            	  page=0;
            	  getHome(Tools.getToken(getKeyId()),getKeyId(),0);
            	  
            	  Util.openBrowser(context, "http://wap.koudaitong.com/v2/showcase/coupon/fetch?alias=7nsbz96s");
            	  
            	  new SharePreferenceUtil(context, "showcode").writeStringValue("showcodekey", "1");
              }
          });
    }
    
    
    /**
     * Joins all loaded item ids with a comma after each one, for example ids 5 and 7 become
     * "5,7,". It returns an empty string when the list is null and also when it is empty.
     */
    private String getProductIds(){
    	String s = "";
        if (production_data == null) {
            return s;
        }
        StringBuffer buffer = new StringBuffer();
        for (ProductionBean productionBean : production_data) {
            buffer.append(productionBean.getId()).append(",");
        }
        return buffer.toString();
		
	}
    
    public String getKeyId(){
		// Reads the stored phone value. When none is stored, a fixed default is returned, so
		// requests always carry some key id.
		String key_id=new SharePreferenceUtil(context, "sp_user_info").getStringValue("phone", "46578");
		return key_id;
	}
  
    private int getHeight() {
        // The banner height is three quarters of the screen width, truncated to int. For example,
        // a 1080 px wide screen gives 810 px.
        float f_his = Tools.getScreenWidth(context) * 0.75f;
	     int height=(int)f_his;
        return height;
    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Marks the selected page's dot as focused and every other dot as blurred. This relies
            // on imageViews having at least as many entries as the pager has pages.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position].setBackgroundResource(R.drawable.banner_dian_focus);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
                }
            }
        }

    }
    
    


    private void setTopAdapter(final List<AdBean> list) {
       
            RelativeLayout.LayoutParams lparams;
	     // The pager gets new layout params on every call: full parent width and the height from
	     // getHeight.
	     int width = ViewGroup.LayoutParams.FILL_PARENT;
	     int height=getHeight();
            lparams = new RelativeLayout.LayoutParams(width, height);
            viewPager.setLayoutParams(lparams);
        group.removeAllViews();
        imageViews = new ImageView[list.size()];
        // Builds one 15 by 15 px dot with a 10 px left margin for each ad. Only the first dot
        // starts focused, matching setCurrentItem(0) below.
        for (int i = 0; i < list.size(); i++) {
            imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);  
            params.gravity= Gravity.CENTER;
            params.leftMargin = 10;
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.banner_dian_focus);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
            }
            group.addView(imageViews[i]);
        }
        viewPager.setAdapter(new HomeViewPagerAdapter(context, list,mImageLoader,new HomeViewPagerAdapter.AdListener() {

			@Override
			public void OnClick(int pos) {
				// is_ad chooses the action: 0 opens url in a browser, 1 opens the works detail
				// screen with all push ids, and any other value opens DetailActivity.
				int is_ad = list.get(pos).is_ad;
				String url = list.get(pos).url;
				
				StringBuffer buffer = new StringBuffer();
				for (AdBean productionBean : list) {
		            buffer.append(productionBean.push_id).append(",");
		            }
				if (is_ad==0) {
					Util.openBrowser(context, url);
				}else if(is_ad==1){
					
					Intent intent = new Intent(context, WorksDetailActivity.class);
					intent.putExtra("index",pos);
					intent.putExtra("ids",buffer.toString());
					getActivity().startActivity(intent);
				     getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
				}else {
					// The content id is whatever follows the last slash, for example "a/b/42"
					// gives "42". A url with no slash gives lastIndexOf -1, so the whole url
					// becomes the id.
					int start=url.lastIndexOf("/");
					String contentid=url.substring(start+1, url.length());
				     Intent detailIntent=new Intent(context, DetailActivity.class);
				     detailIntent.putExtra("id", contentid);
				     HomeFragment.this.startActivity(detailIntent);
					  getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
				}
			}
		}));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        // Returning false leaves the event unconsumed, so the ViewPager still receives it and
        // swipes keep working.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                return false;
            }
        });
        // Clearing pending ticks before starting a new one keeps a single chain of messages.
        // Without it, each reload would add another chain and the banner would advance more often.
        // pagepos is not reset, so after a reload rotation continues from its last index.
        viewHandler.removeMessages(MESSAGE);
       viewHandler.sendEmptyMessage(MESSAGE);
        
        
    }


    private void setGridAdapter(List<ProductionBean> list) {
    	// A new adapter is built on every response and given the whole accumulated list, so the
    	// grid shows all pages loaded so far.
    	mGridView = mPullRefreshGridView.getRefreshableView();  
	  adapter = new HomeGridAdapter(context, list,mImageLoader);
	  
	  adapter.list=list;
        mGridView.setAdapter(adapter);
	  adapter.notifyDataSetChanged();
	  // The helper receives the pull grid, its inner GridView, 3, and 100 dp converted to pixels
	  // for this display.
	  Tools.measureGridViewHeight(mPullRefreshGridView,mGridView, 3, DipPixUtil.dip2px(context, 100));
         
    }

    /**
     * The page parameter shadows the field. Handlers use the parameter's value and assign the
     * field through HomeFragment.this.
     */
    private void getHome(final String token, final String key_id, final int page) {
    	showDialog();
    	 final HashMap<String, String> parameter = new HashMap<String, String>();
         parameter.put("token",token);
         parameter.put("key_id",key_id);
         parameter.put("like_param", "asc");
         parameter.put("page", page+"");
         // token is left out of the log
         Trace.d(TAG, "parameter -> key_id=" + key_id + ", page=" + page);
         RequestQueue requestQueue = LonsdaleApplication.getInstance().getRequestQueue();
         StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://api.service.example", new Response.Listener() {
             @Override
             public void onResponse(Object response) {
                  dismissDialog();
                 Trace.d(TAG, "home data=" + response.toString());
                 // The response is first read as BaseResponse only to check the code. It is parsed
                 // again as HomeDataResponse only when the code is 200.
                 BaseResponse t = JSON.parseObject(response.toString(), BaseResponse.class);
                 Trace.d(TAG, "getMessage -> " + t.getMessage() + "getCode -> " + t.getCode());
                 if (t.getCode() == 200) {
                     HomeDataResponse home = JSON.parseObject(response.toString(), HomeDataResponse.class);
                     data = home.data;
                     List<AdBean> ad_data = data.ad_data;
                     List<ProductionBean> currentlist = data.production_data;
                     // New items are appended after any already loaded, so the ids and positions
                     // from earlier pages keep their indexes.
                     for (int i = 0; i < currentlist.size(); i++) {
                    	 production_data.add(currentlist.get(i));
					}
                    // Both views are rebuilt on every successful page, which also rebuilds the
                    // dots and restarts the banner's tick chain.
                    setTopAdapter(ad_data);
                    setGridAdapter(production_data);
                    mPullToRefreshScrollView.onRefreshComplete();
                 } else {
                     // A non-200 code shows the server's message and stops the refresh spinner, so
                     // the pull gesture can be used again.
                     ToastUtils.showShortToast(context, t.getMessage());
                     mPullToRefreshScrollView.onRefreshComplete();
                     if (page > 0) HomeFragment.this.page = page - 1; // a failed pull-up asks for the same page again
                 }
             }
         }, new Response.ErrorListener() {
             @Override
             public void onErrorResponse(VolleyError error) {
		       // On a network or parse failure the dialog and spinner are cleared so the screen
		       // does not stay blocked.
		       Trace.e(TAG, error.getMessage());
		       dismissDialog();
		       mPullToRefreshScrollView.onRefreshComplete();
		       if (page > 0) HomeFragment.this.page = page - 1; // a failed pull-up asks for the same page again
             }
         }) {
             @Override
             protected Map getParams() {
                 return parameter;
             }
         };
         requestQueue.add(stringRequest);
    	
    }
    
    
    private void showDialog(){
	     // A new dialog is created on every call, and it is only shown if the hosting Activity is
	     // not finishing.
	     customProgressDialog = new CustomProgressDialog(context);
	    if(customProgressDialog != null
	        && !customProgressDialog.isShowing()) {
	     Activity atyActivity = (Activity) context;
	     if (atyActivity.isFinishing()) {
	       return;
	     }
	     customProgressDialog.show();
	    }
	   }
	   
	   private void dismissDialog(){
	    // Only the most recently created dialog is referenced here, so this dismisses that one if
	    // it is showing.
	    if(customProgressDialog != null
	      && customProgressDialog.isShowing()) {
	     customProgressDialog.dismiss();
	    }
	   }


    @Override
    public void onDestroy() {
	  
	  // Removes any pending tick again in case it was not cleared by onDestroyView.
	  viewHandler.removeMessages(MESSAGE);
        super.onDestroy();
    }
    
    
}
