/*
 * Shows a paged grid of works fetched by POST, plus three article tabs that load HTML through
 * GetMatchIntroTask and lay it out as a vertical run of text and image views. Pulling down on the
 * scroll view resets the list and page to 0, and pulling up requests the next page. Each
 * successful response appends to production_data and rebinds the grid to that same list. Tapping a
 * cell opens WorksDetailActivity with the tapped position and every loaded id. For the article
 * tabs, showContent turns the HTML into content entries (text or an image URL) and picture
 * metadata (URL, width, height, type), and addView looks up each image's size by URL to scale its
 * height.
 */
package com.obtaro.lonsdale.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.WorksDetailActivity;
import com.obtaro.lonsdale.adapter.ImageVisonHomeGridAdapter;
import com.obtaro.lonsdale.app.ImageLoaderHelper;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.AdBean;
import com.obtaro.lonsdale.entity.DCMatchBean;
import com.obtaro.lonsdale.entity.HomePageBean;
import com.obtaro.lonsdale.entity.ProductionBean;
import com.obtaro.lonsdale.json.GetMatchIntroTask;
import com.obtaro.lonsdale.json.TaskCallback;
import com.obtaro.lonsdale.json.TaskResult;
import com.obtaro.lonsdale.request.BaseResponse;
import com.obtaro.lonsdale.response.HomeDataResponse;
import com.obtaro.lonsdale.utils.DipPixUtil;
import com.obtaro.lonsdale.utils.HtmlRegexpUtil;
import com.obtaro.lonsdale.utils.SharePreferenceUtil;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.MGifView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ImageVisonFragment extends Fragment {
    private Context context;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private ImageVisonHomeGridAdapter adapter;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * Every work loaded so far, across pages. The grid position of a cell is used directly as an
     * index into this list, so the adapter must always be bound to it in the same order. Pull-down
     * and the match tab replace it with a new list rather than clearing it.
     */
    private ArrayList<ProductionBean> production_data;
    /**
     * Last parsed home payload; only its production_data is used after parsing.
     */
    private HomePageBean data;
    private ImageLoader mImageLoader;
    private static final String TAG="ImageVisonFragment";

    private ImageView mTopImageView;
    private RadioGroup mNoticeTabGroup;
    private LinearLayout ll_content;
    /**
     * Index of the last requested page. It starts at 0, is pre-incremented on pull-up, and is
     * stepped back by the response handlers when that request fails.
     */
    private int page=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created here, before onCreateView starts the first request, so the response always has a
        // list to append to.
        production_data=new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_image_vision_match, container, false);
        context = getActivity();
        // One loader shared by the grid adapter and the article images drawn in addView.
        mImageLoader = ImageLoaderHelper.getInstance().getImageLoader(1024);
        init(rootView);
        // The first load uses the current page value, which is 0 when the fragment is first
        // created.
        getImageVisionHome(Tools.getToken(getKeyId()), getKeyId(),page);
        return rootView;
    }



    /**
     * Reads the "phone" entry of the "sp_user_info" preferences, falling back to a fixed default
     * when it is absent. Callers also derive the token from it.
     */
    public String getKeyId() {

        String  id = new SharePreferenceUtil(context,
                "sp_user_info").getStringValue("phone", "46578");

        return id;
    }

    private void init(View parent) {
        ll_content= (LinearLayout) parent.findViewById(R.id.ll_content);
        mPullToRefreshScrollView = (PullToRefreshScrollView) parent.findViewById(R.id.pull_scollview);
        // BOTH enables pull-down and pull-up, which arrive as the two callbacks of the
        // OnRefreshListener2 below.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshGridView = (PullToRefreshGridView) parent.findViewById(R.id.gv_home);
        mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent=new Intent(context, WorksDetailActivity.class);
                intent.putExtra("index",i);
                intent.putExtra("fromintent","ImageVison");
                // All loaded ids are passed so the detail screen can move across the whole list,
                // starting at "index".
                intent.putExtra("ids",getProductIds());
                intent.putExtra("user_id", production_data.get(i).user_id);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
            }
        });
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A new list is assigned instead of clearing the old one. The current adapter
                // keeps the old list, so the grid still shows it until the response rebinds it
                // through setGridAdapter.
                production_data=new ArrayList<>();
                page=0;
                getImageVisionHome(Tools.getToken(getKeyId()),getKeyId(),0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pre-increment so the request asks for the page after the last one. On failure,
                // the handlers in getImageVisionHome set the field back to page - 1.
                getImageVisionHome(Tools.getToken(getKeyId()), getKeyId(),++page);
                Trace.d(TAG,"上啦====="+page);
            }
        });

        mNoticeTabGroup= (RadioGroup) parent.findViewById(R.id.rg_image_vison);
        mNoticeTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i)
                {
                    // Returns to the grid and reloads from page 0, the same reset as pull-down.
                    case R.id.rb_match:
                        mPullRefreshGridView.setVisibility(View.VISIBLE);
                        ll_content.setVisibility(View.GONE);
                        production_data=new ArrayList<>();
                        page=0;
                        getImageVisionHome(Tools.getToken(getKeyId()), getKeyId(),0);
                        break;
                    // The three article tabs hide the grid and differ only in the id string given
                    // to GetMatchIntroTask. Each callback passes the fetched bean to showContent,
                    // which replaces everything in ll_content.
                    case R.id.rb_match_intro:
                        mPullRefreshGridView.setVisibility(View.GONE);
                        ll_content.setVisibility(View.VISIBLE);
                        new GetMatchIntroTask(context, "80", new GetMatchIntroTask.UIListener() {
                            @Override
                            public void onPrePareUI() {
                            }
                        }, new TaskCallback() {
                            @Override
                            public void taskCallback(TaskResult taskResult) {
                                Trace.e(TAG,"taskResult===>"+taskResult.content);
                                showContent(taskResult.bean);
                            }
                        }).execute();
                        break;
                    case R.id.rb_match_rule:
                        mPullRefreshGridView.setVisibility(View.GONE);
                        ll_content.setVisibility(View.VISIBLE);
                        new GetMatchIntroTask(context, "81", new GetMatchIntroTask.UIListener() {
                            @Override
                            public void onPrePareUI() {
                            }
                        }, new TaskCallback() {
                            @Override
                            public void taskCallback(TaskResult taskResult) {
                                Trace.e(TAG,"taskResult===>"+taskResult.content);
                                showContent(taskResult.bean);
                            }
                        }).execute();
                        break;
                    case R.id.rb_match_awards:
                        mPullRefreshGridView.setVisibility(View.GONE);
                        ll_content.setVisibility(View.VISIBLE);
                        new GetMatchIntroTask(context, "82", new GetMatchIntroTask.UIListener() {
                            @Override
                            public void onPrePareUI() {
                            }
                        }, new TaskCallback() {
                            @Override
                            public void taskCallback(TaskResult taskResult) {
                                Trace.e(TAG,"taskResult===>"+taskResult.content);
                                showContent(taskResult.bean);
                            }
                        }).execute();
                        break;
                }
            }
        });


    }

    /**
     * Joins the ids with a trailing comma: ids 5 and 9 give "5,9,". A null list or an empty list
     * both give "".
     */
    private String getProductIds(){
        String id="";
        if (production_data==null){
            return id;
        }
        StringBuffer sb=new StringBuffer();
        for (ProductionBean bean:production_data){
            sb.append(bean.getId()).append(",");
        }
        return sb.toString();
    }

    /**
     * The page argument is final so both callbacks roll back from the page this request asked for,
     * not from the field, which another pull may already have changed.
     */
    private void getImageVisionHome(String token, String key_id,final int page) {
        final HashMap<String, String> parameter=new HashMap<>();
        // token and key_id sent here come from Tools.getKeyIdCustom(context).
        parameter.put("token", Tools.getToken(Tools.getKeyIdCustom(context)));
        parameter.put("key_id", Tools.getKeyIdCustom(context));
        parameter.put("like_param", "asc");
        parameter.put("page",""+page);
        Trace.d(TAG,"parameter -> "+parameter);
        RequestQueue requestQueue=LonsdaleApplication.getInstance().getRequestQueue();
         // Volley StringRequest with a POST body. Volley delivers both listeners on the main
         // thread, which is why they can touch the views directly.
         StringRequest stringRequest=new StringRequest(Request.Method.POST,
                 "https://api.lens-gallery.example/test/api_special/dc_list",new Response.Listener() {
             @Override
             public void onResponse(Object response) {
                 Trace.d(TAG,"ImageVisonhome data="+response.toString());
                 // The response is parsed once as BaseResponse only to read the code. Only when
                 // the code is 200 is it parsed again as HomeDataResponse.
                 BaseResponse t= JSON.parseObject(response.toString(), BaseResponse.class);
                 Trace.d(TAG,"getMessage -> "+t.getMessage()+"getCode -> "+t.getCode());
                 if(t.getCode()==200){
                     HomeDataResponse home=JSON.parseObject(response.toString(), HomeDataResponse.class);
                     data=home.data;
                     List<AdBean> ad_data=data.ad_data;
                     List<ProductionBean> currentlist=data.production_data;
                     // Appends this page's items, so the list grows by one page per successful
                     // pull-up. An empty page leaves it unchanged.
                     for (int i = 0; i < currentlist.size(); i++) {
                         production_data.add(currentlist.get(i));
                     }
                     // A new adapter is built over the whole accumulated list on every successful
                     // page, instead of notifying the old adapter.
                     setGridAdapter(production_data);
                     // onRefreshComplete is called on every path, success, error code and network
                     // error alike, so the pull header or footer always stops.
                     mPullToRefreshScrollView.onRefreshComplete();
                 }else{
                     ToastUtils.showShortToast(context,t.getMessage());
                     mPullToRefreshScrollView.onRefreshComplete();
                     if (page > 0) ImageVisonFragment.this.page = page - 1; // a failed pull-up asks for the same page again
                 }

             }
         }, new Response.ErrorListener() {
             @Override
             public void onErrorResponse(VolleyError volleyError) {
               Trace.e(TAG,volleyError.getMessage());
               mPullToRefreshScrollView.onRefreshComplete();
               if (page > 0) ImageVisonFragment.this.page = page - 1; // a failed pull-up asks for the same page again
             }
         }){
             @Override
             protected Map getParams() {
                 return parameter;
             }
         };
        requestQueue.add(stringRequest);
    }

    /**
     * Takes the grid's inner GridView, binds a fresh adapter to the given list, and then
     * recomputes the grid's height through Tools. The height step comes after setAdapter so it
     * runs against the newly bound data.
     */
    private void setGridAdapter(List<ProductionBean> list) {
        mGridView = mPullRefreshGridView.getRefreshableView();
        adapter = new ImageVisonHomeGridAdapter(context, list,mImageLoader);
        adapter.list = list;
        mGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        Tools.measureGridViewHeight(mPullRefreshGridView, mGridView, 3, DipPixUtil.dip2px(context, 100));
    }

    /**
     * Chooses one of three parsing paths by the markup in art.content. Each path fills
     * ContentArray, which sets display order, and pictureArray, which holds sizes looked up by
     * URL. The last step always hands both lists to addView.
     */
    private void showContent(DCMatchBean art){
        String detail = art.content;
        org.jsoup.nodes.Document doc = Jsoup.parse(detail);
        String content = doc.text();
        // pic_url, title and the plain text are only logged.
        String pic_url = "http://"+art.top_picture;
        String title = art.title;
        Trace.e(TAG,"title="+title+" pic_url="+pic_url+"   content=="+ detail);
        Document para = Jsoup.parse(detail);
        Trace.d(TAG, "match==="+detail);
        ArrayList<HashMap<String, String>> pictureArray=new ArrayList<>();
        ArrayList<HashMap<String, String>> ContentArray=new ArrayList<>();
        Elements p = null;
        // When the markup has paragraphs, each p element becomes one content entry in the loop
        // below. Image sizes come from every img tag in the document.
        if (detail.contains("</p>")){
            p = para.select("p");
        }else if (detail.contains("<iframe")&&detail.contains("<a")){
            Elements ee=para.select("iframe");
            parseVideo(ee,pictureArray,ContentArray);
            parseA(para,pictureArray);
            p=para.select("a");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ContentText", para.text());
            map.put("ContentImage", "");
            ContentArray.add(map);
        }else{
            // Otherwise each anchor is both picture metadata (keyed by its href) and a content
            // entry in the loop below.
            p=para.select("a");
            parseA(para,pictureArray);
            String newContent= Tools.replaceContent(detail);
            String removeimg= HtmlRegexpUtil.fiterHtmlTag(newContent, "img");
           String class_str=HtmlRegexpUtil.replaceHtmlTag(removeimg, "a", "href", "[img]", "[img]")
                    .replace("</a>","");
            String cc= Jsoup.parse(class_str).text();
            String[] strarr=cc.split("\\[img\\]");

        }

        if (p!=null) {
            for (int i = 0; i < p.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                // Elements.attr gives the src of the first img inside the element that has one, or
                // "" when there is none. So a paragraph holding several images yields only its
                // first.
                String jpg = p.get(i).getElementsByTag("img").attr("src");
                String pText = p.get(i).text();
                if (jpg.equals("") || jpg == null) {
                    pText = p.get(i).text();
                    if (pText.contains("src") && pText.indexOf("jpg") > pText.indexOf("src")) {
                        // image path written out as text: take it from after src=" up to the jpg extension
                        int start = pText.indexOf("src")+5;
                        // Example: for pText src="/up/x.jpg", "src" is at 0, so start is 5; "jpg"
                        // is at 11, so end is 14; the substring is /up/x.jpg. Only the first "src"
                        // and the first "jpg" in the text are used.
                        int end = pText.indexOf("jpg")+3;
                        String newJpg = pText.substring(start, end);
                        map.put("ContentText", "");
                        map.put("ContentImage", newJpg);
                    } else {
                        map.put("ContentText", pText);
                        map.put("ContentImage", "");
                    }
                } else {
                    map.put("ContentText", "");
                    map.put("ContentImage", jpg);
                }
                ContentArray.add(map);
            }
            // Every img in the document is recorded with its width, height and src, typed Image,
            // so addView can find the size of an image entry by exact src.
            Elements myList = para.select("img");
            for (int i = 0; i < myList.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                String style = myList.get(i).getElementsByTag("img").attr("style");
                String width = myList.get(i).getElementsByTag("img").attr("width");
                String height = myList.get(i).getElementsByTag("img").attr("height");
                String url = myList.get(i).getElementsByTag("img").attr("src");
                map.put("pictureUrl", url);
                map.put("picturewidth", width);
                map.put("pictureheight", height);
                map.put("type", "Image");
                pictureArray.add(map);
                Trace.d(TAG, "FK==width=" + width + "FK==Height=" + height + " utf8url=" + url);
            }
        }
            addView(pictureArray,ContentArray);

    }

    /**
     * Clears ll_content and rebuilds it in ContentArray order. An entry with a non-empty
     * ContentImage becomes an image slot followed by a spacer. Any other entry becomes a text
     * view.
     */
    public void addView(ArrayList<HashMap<String, String>> pictureArray,ArrayList<HashMap<String, String>> ContentArray) {
        final int ScreenWidth=Tools.getScreenWidth(context);
        Trace.d(TAG,"picture array==="+pictureArray);
        ll_content.removeAllViews();
        for (int i = 0; i <ContentArray.size() ; i++) {
            String pImage=ContentArray.get(i).get("ContentImage");
            String pText=ContentArray.get(i).get("ContentText");
            Trace.d(TAG, "pText====[" + i + "]===" + pText);
            if (!pImage.equals("")){
                String url=pImage;
                Trace.d(TAG, "FK=url====" + url);
                View view = LayoutInflater.from(context).inflate(R.layout.detail_image_item, null);
                ImageView imageView=(ImageView) view.findViewById(R.id.detail_image);
                // Gets the size and type recorded for this exact URL, or null when no picture
                // entry matches. In that case width and height stay "0" and the fixed height below
                // is used.
                final HashMap<String, String> photomap = GetPhotoMessage(pImage,pictureArray);
                String width = "0";
                String height = "0";
                String type = "";
                if (photomap != null) {
                    width = photomap.get("picturewidth");
                    height = photomap.get("pictureheight");
                    type = photomap.get("type");
                    Trace.d(TAG, "Mapwidth===" + width + "====Mapheight=====" + height);
                }
                // The margin dimension is doubled to cover both the left and right sides of the
                // image.
                int margin = (int) context.getResources().getDimension(R.dimen.detail_iamge_margin)*2;
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ScreenWidth-margin,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // A fixed height of 500 px is used when the size is missing, zero, or not made
                // only of digits, such as "100%" or "300px". Video entries always land here
                // because parseVideo records null sizes.
                if (width == null || height == null || width.equals("0") || height.equals("0")|| !width.matches("\\d+")|| !height.matches("\\d+")) {
                    param.width = ScreenWidth - margin;
                    param.height = 500;

                    imageView.setLayoutParams(param);

                    Trace.d(TAG,"2=width==="+width+"====height====="+height);
                } else {
                    int mwidth=Integer.parseInt(width);
                    int mheight=Integer.parseInt(height);
                    // The image is scaled to the available width and its height is scaled by the
                    // same factor. Example: screen 1080 px with a 40 px total margin leaves 1040.
                    // A 520x390 image gives scale 2.0 and a height of 780.
                    float scale=(float)(ScreenWidth - margin)/mwidth;
                    int scaleHeight=(int)(mheight*scale);
                    param.width = ScreenWidth - margin;
                    param.height = scaleHeight;
                    imageView.setLayoutParams(param);

                    Trace.d(TAG, "1=width===" + width + "====height=====" + height);
                }
                // Video entries get a sized slot but no image request.
                if (type.equals("Video")){
                    Trace.d(TAG, "normal video==" + url);
                }else{
                    Trace.d(TAG, "normal photo==" + url);
                    ImageLoader.ImageListener listener=ImageLoader.getImageListener(imageView, R.drawable.loading,0);
                    // URLs without a scheme are treated as paths on the site's own host.
                    if(url.contains("http://")||url.contains("https://")){
                        mImageLoader.get(url, listener);
                    }
                    else {
                        mImageLoader.get("http://www.lens-gallery.example"+url, listener);
                    }
                }

                RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        20);
                // URLs containing ".gif" are shown through MGifView, which is added in place of
                // the inflated image item.
                if (pImage.contains(".gif")) {
                   MGifView gifView=new MGifView(context);
                  gifView.setResource(url);
                    ll_content.addView(gifView);
                }
                else{
                    ll_content.addView(view);
                }
                // An empty TextView 20 px high, added after every image as a spacer.
                ll_content.addView(new TextView(context), param1);
            }else{
                TextView mTextView = new TextView(context);
                mTextView.setTextSize(16);
                mTextView.setLineSpacing(0.0f, 1.3f);
                mTextView.setAutoLinkMask(1);
                mTextView.setTextColor(getResources().getColor(R.color.content_text));
                int pading=(int) context.getResources().getDimension(R.dimen.content_padding);
                mTextView.setPadding(pading,0,pading,0);
                mTextView.setText(pText);
                // Texts of zero or one character are not added, which drops empty paragraphs.
                if (pText.length()>1)
                    ll_content.addView(mTextView);
            }

        }
    }
    /**
     * Linear scan of pictureArray comparing pictureUrl with equals. The first match is copied into
     * a new map; the method returns null when nothing matches. If any entry had a null pictureUrl,
     * equals would throw.
     */
    private static HashMap<String, String> GetPhotoMessage(String url,ArrayList<HashMap<String, String>> pictureArray){
        Trace.d(TAG, "寻找url的尺寸===" + url);
        Trace.d(TAG,"目标数组==="+pictureArray);
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i <pictureArray.size() ; i++) {
            String pictureurl=pictureArray.get(i).get("pictureUrl");
            if (pictureurl.equals(url)){
                map.put("picturewidth",pictureArray.get(i).get("picturewidth"));
                map.put("pictureheight",pictureArray.get(i).get("pictureheight"));
                map.put("type", pictureArray.get(i).get("type"));
                return map;
            }else{
                Trace.d(TAG, "url2==="+pictureurl);
                Trace.d(TAG, "url2===" + url);
            }
        }
        return null;
    }
    /**
     * Each anchor becomes an Image entry keyed by its href. Its width and height are taken from
     * the first img inside it, and are "" when it holds none, so addView falls back to the fixed
     * height for it.
     */
    private void parseA(Document para,ArrayList<HashMap<String, String>> pictureArray){
        Elements myList = para.select("a");
        for (int i = 0; i < myList.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            String width = myList.get(i).getElementsByTag("img").attr("width");
            String height = myList.get(i).getElementsByTag("img").attr("height");
            String url = myList.get(i).getElementsByTag("a").attr("href");
            map.put("pictureUrl", url);
            map.put("picturewidth", width);
            map.put("pictureheight", height);
            map.put("type", "Image");
            pictureArray.add(map);
        }
    }
    /**
     * Each iframe adds a Video metadata entry with null sizes and a content entry whose
     * ContentImage is the frame URL. As a result, addView gives it an image slot at the fallback
     * height and does not load it.
     */
    private void parseVideo(Elements p,ArrayList<HashMap<String, String>> pictureArray,
                            ArrayList<HashMap<String, String>> ContentArray){
        for (int i = 0; i <p.size() ; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            String width =p.get(i).getElementsByTag("iframe").attr("width");
            String height = p.get(i).getElementsByTag("iframe").attr("height");
            width=width.replaceAll("100%", "300");
            height=height.replaceAll("100%","500");
            String frameurl = p.get(i).getElementsByTag("iframe").attr("src");
            map.put("pictureUrl", frameurl);
            map.put("picturewidth", null);
            map.put("pictureheight", null);
            map.put("type", "Video");
            pictureArray.add(map);
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("ContentImage", frameurl);
            map2.put("ContentText", "");

            ContentArray.add(map2);
        }
    }

}
