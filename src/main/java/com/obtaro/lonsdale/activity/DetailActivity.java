/*
 * Shows one article fetched by id. onCreate reads the "id" extra, and getDetail requests the
 * article JSON through the shared Volley queue. showContent then turns the HTML body into two
 * lists of string maps: ContentArray holds text and image blocks in display order, and
 * pictureArray holds size and type per URL. addView inflates views for the first list and looks up
 * sizes in the second through GetPhotoMessage. Fields filled while loading (iconUrl, contentId,
 * protuction_id, the title view) are read later by share() and like().
 */
package com.obtaro.lonsdale.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BitmapCache;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.entity.ContentBean;
import com.obtaro.lonsdale.request.BaseResponse;
import com.obtaro.lonsdale.response.DeatilContentResponse;
import com.obtaro.lonsdale.share.ShareToTencent;
import com.obtaro.lonsdale.share.ShareToWeixin;
import com.obtaro.lonsdale.share.SinaManager;
import com.obtaro.lonsdale.utils.HtmlRegexpUtil;
import com.obtaro.lonsdale.utils.StringToUTF8Util;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CustomProgressDialog;
import com.obtaro.lonsdale.view.DialogShare;
import com.obtaro.lonsdale.view.MGifView;
import com.obtaro.lonsdale.view.SildingFinishLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 文章详情页面
 *
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "DetailActivity";
    private Context context;
    private SildingFinishLayout mSildingFinishLayout;
    private LinearLayout ll_back;
    private LinearLayout ll_share;
    private LinearLayout ll_content;
    private ImageView iv_back;
    private ScrollView detail_scrollview;
    private ImageView iv_top_picture;
    private TextView tv_title;
    private TextView tv_content;
    private String iconUrl;
    /**
     * The default is replaced in onCreate by the "id" intent extra before any request, so it
     * becomes null when the extra is absent.
     */
    private String contentId="15";
    private LonsdaleApplication app;
    private RequestQueue requestQueue;

    private RelativeLayout rl_comment;
    private EditText et_comment;
    private Button bt_comment;
    private SinaManager sinaManager;
    /**
     * Holds the response's p_id after a successful detail request; until then like() sends "0".
     */
    private String protuction_id="0";
    /**
     * Replaced by a new instance on each showDialogs call, so dismissDialogs only ever closes the
     * most recent one.
     */
    private CustomProgressDialog customProgressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so the no-title and fullscreen
        // settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.detail_layout);
        context=this;
        initImageLoaderBatch(2048); //初始化加速缓存图片
        contentId=getIntent().getStringExtra("id");
        super.onCreate(savedInstanceState);
        // initUI must run before addListener and getDetail, because both use the views and the
        // request queue it assigns.
        initUI();
        addListener();
        getDetail(contentId);
    }

    private void initUI(){
        initImageLoaderBatch(1024); //初始化加速缓存图片
        app=LonsdaleApplication.getInstance();
        ll_share= (LinearLayout) findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        requestQueue=app.getRequestQueue();
        // Every picture on the page, the top one and the inline ones, is loaded through this
        // loader bound to the application's shared queue.
        mImageLoader=new ImageLoader(requestQueue, new BitmapCache());
        iv_top_picture= (ImageView) findViewById(R.id.iv_top_picture);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_content= (TextView) findViewById(R.id.tv_content);
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        ll_content= (LinearLayout) findViewById(R.id.ll_content);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        mSildingFinishLayout= (SildingFinishLayout) findViewById(R.id.activity_layout);
        detail_scrollview= (ScrollView) findViewById(R.id.detail_scrollView);
        rl_comment= (RelativeLayout) findViewById(R.id.rl_comment);
        bt_comment= (Button) findViewById(R.id.bt_comment);
        et_comment= (EditText) findViewById(R.id.et_comment);
        bt_comment.setOnClickListener(this);

    }

    private void addListener(){
        ll_back.setOnClickListener(this);
        // The scroll view is handed to the sliding layout as its touch view, so a swipe over the
        // article can trigger the finish callback below.
        mSildingFinishLayout.setTouchView(detail_scrollview);

        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                DetailActivity.this.finish();
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
            }
        });
    }

    /**
     * Sends a GET for the article id appended to the path; the progress dialog shown first is
     * closed in both the success and the error callback.
     */
    private void getDetail(String contentid){
       showDialog();
        String url="http://api.backend.example/api/article/"+contentid;
        Trace.d(TAG, "URL==" + url);
        final StringRequest stringRequest=new StringRequest(Request.Method.GET,url,new Response.Listener(){

            @Override
            public void onResponse(Object response) {
                dismissDialog();
                Trace.d(TAG,"detail data="+response.toString());
                String res=response.toString();
                // The raw response string is mapped onto DeatilContentResponse, whose code and
                // data fields drive the rest of this callback.
                DeatilContentResponse t= JSON.parseObject(res,DeatilContentResponse.class);
                // Only code 200 renders the article; any other code shows the server message as a
                // toast and leaves the page empty.
                if (t.getCode()==200){
                    ContentBean data=t.data;
                    String top_picture=data.top_picture;
                    protuction_id=data.p_id;
                    String picture_size=t.data.top_picture_size;
                    // top_picture_size is itself a JSON string whose keys "0" and "1" carry width
                    // and height, for example {"0":750,"1":500}.
                    JSONObject object=(JSONObject) JSON.parseObject(picture_size,Object.class);
                    int width=object.getInteger("0");
                    int height=object.getInteger("1");
                    // The size is passed along so the top image view can be given its height
                    // before the picture arrives.
                    showContent(data.title,data.top_picture,data.content,width,height);
                }else {
                    ToastUtils.showShortToast(context,t.getMessage());

                }
            }

        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged and the dialog closed; the user sees no message.
                Trace.e(TAG,"ERROR="+error.getMessage());
                dismissDialog();

            }

        });
        requestQueue.add(stringRequest);

    }

    /**
     * Scales the picture's aspect ratio to the full screen width. For w=750 and h=500 on a
     * 1080-pixel screen, h/w is about 0.667 and the cast gives about 720.
     */
    private int getTopPicHeight(float w,float h){
        int targetPicHeight;
        int screen_width= Tools.getScreenWidth(context);
        float raio=h/w;  //比例
        float pic_height=(screen_width)*raio;
        targetPicHeight= (int) pic_height;
        Trace.d(TAG, "w===" + w + " h===" + h);
        Trace.d(TAG, "targetPicHeight=" + targetPicHeight);
        return targetPicHeight;
    }

    private void showContent(String title,String top_picture,String content,float relative_width,float relative_height){
        // The width matches the parent and the height comes from the server-given ratio, which
        // keeps the top picture's proportions.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,getTopPicHeight(relative_width,relative_height));
        iv_top_picture.setLayoutParams(params);
        ImageLoader.ImageListener listener=ImageLoader.getImageListener(iv_top_picture,R.drawable.loading,0);
        // top_picture carries no scheme, so one is prepended here.
        mImageLoader.get("http://"+top_picture,listener);
        iconUrl=top_picture;
        tv_title.setText(title);
        Trace.d(TAG, "detail===content==" + content);
        ArrayList<HashMap<String,String>> pictureArray=new ArrayList<>();
        Document para =  Jsoup.parse(content);
        ArrayList<HashMap<String,String>> ContentArray=new ArrayList<>();

        Elements p=null;
        // Paragraph markup takes priority over the other cases. Each <p> later becomes one block
        // in the shared loop below.
        if (content.contains("</p>")){
            p=  para.select ("p");

        }else if(content.contains("<iframe")&&content.contains("<a")){
            Elements pp=  para.select ("iframe");   //解析iframe获取视频地址
            parseVideo(pp, pictureArray, ContentArray);
            parseA(para, pictureArray);
            // Pointing p at the anchors makes the shared loop below add one more block per link
            // after the video and full-text blocks.
            p =  para.select ("a");
            HashMap<String,String> map=new HashMap<>();
            map.put("ContentText",para.text());
            map.put("ContentImage","");
            ContentArray.add(map);

        }else {
             // Plain case: link targets are recorded as pictures, img tags are stripped, and link
             // markup is rewritten around [img] markers so the text can be split at each link.
             parseA(para, pictureArray);

            String newContent=Tools.replaceContent(content);
            String removeimg= HtmlRegexpUtil.fiterHtmlTag(newContent, "img");
            String replaceA= HtmlRegexpUtil.replaceHtmlTag(removeimg,"a","href","[img]","[img]");
            String removea= replaceA.replace("</a>","");
            Document textDocument =  Jsoup.parse(removea);
            String class_str = textDocument.text();
            // Splitting on the markers alternates text and link addresses. "A[img]u1[img]B" gives
            // ["A","u1","B"], so indexes 0 and 2 become text blocks and index 1 becomes an image
            // block.
            String[] content_arr=  class_str.split("\\[img\\]");
            for (int i=0;i<content_arr.length;i++){   //文字与链接中的图片交替
                HashMap<String,String> map=new HashMap<>();
                map.put("ContentText",i%2==0?content_arr[i]:"");
                map.put("ContentImage",i%2==0?"":content_arr[i]);
                ContentArray.add(map);
            }
        }

        //在内容中获取图片
        if (p!=null){
            for (int i=0;i<p.size();i++) {
                HashMap<String,String> map=new HashMap<>();
                String jpg = p.get(i).getElementsByTag("img").attr("src");
                String pText=p.get(i).text();
                // An empty src means the paragraph has no img tag. Its text is then checked for a
                // literal src that comes before the first jpg.
                if (jpg.equals("")||jpg==null){

                    if(pText.contains("src")&&pText.indexOf("jpg")>pText.indexOf("src")){
                        int start=pText.indexOf("src");
                        int end=pText.indexOf("jpg");
                        // Adding 5 skips past src=" and adding 3 keeps the extension. For text
                        // src="a/b.jpg", start is 5 and end is 12, so the substring is a/b.jpg.
                        start=start+5;
                        end=end+3;
                        String newJpg=pText.substring(start,end);
                        map.put("ContentText","");
                        map.put("ContentImage",newJpg);
                    }else {
                        map.put("ContentText",pText);
                        map.put("ContentImage","");
                    }

                }else {
                    map.put("ContentText","");
                    map.put("ContentImage",jpg);
                }
                ContentArray.add(map);

            }
            //解析Image
            Elements myList =  para.select ("img");
            for (int i=0;i<myList.size();i++){
                HashMap<String,String> map=new HashMap<>();
                String width=myList.get(i).getElementsByTag("img").attr("width");
                String height=myList.get(i).getElementsByTag("img").attr("height");
                map.put("pictureUrl", StringToUTF8Util.StringToUTF8Util(myList.get(i).getElementsByTag ("img").attr("src")));
                map.put("picturewidth",width);
                map.put("pictureheight", height);
                map.put("type","Image");
                pictureArray.add(map);
                Trace.d(TAG, "FK==width=" + width + "FK==Height=" + height);
            }
        }
        addView(pictureArray,ContentArray );
    }

    /**
     * Rebuilds ll_content from scratch. Each image block becomes an inflated item or a gif view
     * followed by a spacer 20 pixels high, and each text block becomes a styled TextView.
     */
    public void addView(ArrayList<HashMap<String,String>> pictureArray,ArrayList<HashMap<String,String>> ContentArray){
        int ScreenWidth=Tools.getScreenWidth(context);
        Trace.d(TAG, "picture array===" + pictureArray);
        ArrayList<HashMap<String,String>> countTempArray=new ArrayList<>();
        ll_content.removeAllViews();
        for (int i=0;i<ContentArray.size();i++) {
            String pImage = ContentArray.get(i).get("ContentImage");
            String pText = ContentArray.get(i).get("ContentText");
            Trace.d(TAG, "pText====[" + i + "]===" + pText);
            // Every map built in showContent and parseVideo carries both keys, so a non-empty
            // ContentImage marks an image block.
            if (!pImage.equals("")){
                String url = StringToUTF8Util.StringToUTF8Util(pImage);
                Trace.d(TAG, "zhuanyihou url===" + url);
                View view= LayoutInflater.from(context).inflate(R.layout.detail_image_item,null);
                ImageView imageView= (ImageView) view.findViewById(R.id.detail_image);
                ImageView detail_loading= (ImageView) view.findViewById(R.id.detail_loading);
                Animation loading= AnimationUtils.loadAnimation(context, R.anim.iamge_progress);
                detail_loading.startAnimation(loading);
                // Without a match, width and height stay "0" and type stays empty, which leads to
                // the fixed-height branch and an ordinary image load.
                HashMap<String,String> photomap=GetPhotoMessage(url,pictureArray);
                String width="0";
                String height="0";
                String type="";
                if (photomap!=null) {
                    width = photomap.get("picturewidth");
                    height = photomap.get("pictureheight");
                    type = photomap.get("type");
                }else {
                    Trace.d(TAG,"null==url"+url);
                }


                // The cast applies before the doubling, so a margin dimension of 12.5 gives 24
                // pixels for both sides.
                int margin=(int) context.getResources().getDimension(R.dimen.detail_iamge_margin)*2;
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ScreenWidth-margin, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Only digit strings other than "0" are used. Null video sizes, blanks and values
                // like 50% fall back to a height of 600 pixels.
                if (width!=null && height!=null&&!width.equals("0")&&!height.equals("0") &&width.matches("\\d+")&&height.matches("\\d+")) {
                    int imageWidth=Integer.parseInt(width);
                    int  imageHeight=Integer.parseInt(height);
                    // The height is scaled by the same factor as the width. A 600x400 image on a
                    // 1080 screen with a 24 margin gets scale 1.76 and height 704.
                    float scale=((float)(ScreenWidth-margin))/imageWidth;
                    int scaleHeight=(int) (imageHeight*scale);
                    params.width=ScreenWidth-margin;
                    params.height=scaleHeight;
                    imageView.setLayoutParams(params);
                    Trace.d(TAG, "width=33333==" + width);
                }else {
                    Trace.d(TAG, "width=nullll==" + width);
                    params.width=ScreenWidth-margin;
                    params.height=600;
                    imageView.setLayoutParams(params);
                }
                Trace.d(TAG,"width==="+width+"====height====="+height+"==="+url);

                // Video blocks get only the sized placeholder item; no image request is made for
                // them.
                if (type.equals("Video")){
                    Trace.d(TAG, "normal video==" + url);  //加载视频
                }else {
                    Trace.d(TAG, "normal photo==" + url);
                    ImageLoader.ImageListener listener=ImageLoader.getImageListener(imageView,R.drawable.loading,0);
                    if (url.contains("http://")){
                        mImageLoader.get(url,listener);
                    }else {
                        mImageLoader.get("http://www.backend.example"+url,listener);
                    }

                }
                RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,20);
                // A .gif address shows an MGifView fed with the converted URL in place of the
                // inflated item.
                if(pImage.contains(".gif")){
                    MGifView gifView=new MGifView(context);
                    gifView.setResource(url);
                    ll_content.addView(gifView);
                }else {
                    ll_content.addView(view);
                }
                // An empty TextView 20 pixels high separates each image from the next block.
                ll_content.addView(new TextView(context),params1);
            }else {
                TextView mTextView=new TextView(context);
                mTextView.setTextSize(16);
                mTextView.setLineSpacing(0,1.3f);
                mTextView.setAutoLinkMask(Linkify.WEB_URLS);
                mTextView.setTextColor(getResources().getColor(R.color.content_text));
                int pading=(int) context.getResources().getDimension(R.dimen.content_padding);
                mTextView.setPadding(pading,0,pading,0);
                mTextView.setText(pText);
                // Text of length 0 or 1 is dropped. This also removes the empty pieces the [img]
                // split leaves at the edges.
                if (pText.length()>1) {   //不能加载空文件
                    ll_content.addView(mTextView);

                }
            }
        }
    }

    /**
     * 在数组中查找url对应的数据
     * @param url
     * @param pictureArray
     */
    private static HashMap<String,String>  GetPhotoMessage(String url,ArrayList<HashMap<String,String>> pictureArray){
        // Linear scan that returns a new map holding only the size and type of the first entry
        // whose pictureUrl equals url exactly. It returns null when nothing matches, and addView
        // handles that case.
        Trace.d(TAG, "寻找url的尺寸===" + url);
        Trace.d(TAG, "目标数组===" + pictureArray);
        HashMap<String,String> map=new HashMap<>();
        for (int i=0;i<pictureArray.size();i++){
            String pictureurl=pictureArray.get(i).get("pictureUrl");
                if (pictureurl.equals(url)) {
                    map.put("picturewidth", pictureArray.get(i).get("picturewidth"));
                    map.put("pictureheight", pictureArray.get(i).get("pictureheight"));
                    map.put("type", pictureArray.get(i).get("type"));
                    return map;
                } else {
                    Trace.d(TAG, "url2===" + pictureurl);
                    Trace.d(TAG, "url2===" + url);
                }
        }
        return null;
    }

    /**
     * 解析链接中的图片
     * @param para
     * @param pictureArray
     */
    private void parseA(Document para, ArrayList<HashMap<String,String>> pictureArray){
        // Every link becomes an Image entry keyed by its href, with its size taken from an img
        // inside it. jsoup's attr returns an empty string when there is no img, so such entries
        // carry blank sizes.
        Elements myList =  para.select ("a");
        for (int i=0;i<myList.size();i++){
            HashMap<String,String> map=new HashMap<>();
            String width=myList.get(i).getElementsByTag("img").attr("width");
            String height=myList.get(i).getElementsByTag("img").attr("height");
            String url=myList.get(i).getElementsByTag ("a").attr("href");
            map.put("pictureUrl",url);
            map.put("picturewidth",width);
            map.put("pictureheight", height);
            map.put("type","Image");
            pictureArray.add(map);
        }
    }
    /**
     * Records each iframe twice: in pictureArray as a Video entry keyed by its src with null
     * sizes, and in ContentArray as an image block with the same src, so addView finds the Video
     * type for it.
     */
    private void parseVideo(Elements p,ArrayList<HashMap<String,String>> pictureArray,ArrayList<HashMap<String,String>> ContentArray){
        
        for (int i=0;i<p.size();i++){
            HashMap<String,String> map=new HashMap<>();
            String width=p.get(i).getElementsByTag("iframe").attr("width").replaceAll("100%","300");
            String height=p.get(i).getElementsByTag("iframe").attr("height").replaceAll("100%","500");
            String frameurl=p.get(i).getElementsByTag ("iframe").attr("src");
            map.put("pictureUrl",frameurl);

            map.put("picturewidth",null);
            map.put("pictureheight", null);
            map.put("type","Video");
            pictureArray.add(map);
            HashMap<String,String> map2=new HashMap<>();
            map2.put("ContentImage",frameurl);
            map2.put("ContentText","");
            ContentArray.add(map2);
        }
    }


    @Override
    public void onClick(View view) {
        // One listener serves back, share and the comment and like actions, dispatching on the
        // clicked view's id.
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.ll_share:
                share();
                break;
            case R.id.iv_comment:
               rl_comment.setVisibility(View.VISIBLE);
                Tools.showKeyBoard(this);
                break;
            case R.id.iv_like:
                // Sends the stored key id, a token derived from it, the logged-in user's id and
                // the production id from the last detail response.
                String id=app.getUserBean().id;
                like(Tools.getToken(Tools.getKeyId(context)),Tools.getKeyId(context),id,protuction_id);
                break;
        }

    }

    private void like(final String token,final String key_id,final String user_id,final String production_id){
        // POSTs form fields supplied by getParams. The map is built once and returned unchanged
        // each time Volley asks for it.
        showDialog();
        final HashMap<String,String> parameter=new HashMap<>();
        parameter.put("token",token);
        parameter.put("key_id",key_id);
        parameter.put("user_id",user_id);
        parameter.put("production_id",production_id);
        Trace.d(TAG, "parameter -> " + parameter.keySet());
        RequestQueue requestQueue= app.getRequestQueue();
        final StringRequest stringRequest=new StringRequest(Request.Method.POST,"https://api.backend.example/api/api_production/like_production",new Response.Listener(){

            @Override
            public void onResponse(Object response) {
                dismissDialog();
                Trace.d(TAG,"like data="+response.toString());
                BaseResponse t= JSON.parseObject(response.toString(),BaseResponse.class);
                // The server message is shown whatever the response code is.
                ToastUtils.showShortToast(context,t.getMessage());
            }

        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(TAG,error.getMessage());
                dismissDialog();
            }

        }){
            @Override
            protected Map getParams() {
                return parameter;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        // Uses the same slide-out animation as the swipe gesture and the back row.
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        super.onBackPressed();
    }

    private void share() {
        // Each share target builds its link from contentId. The SinaManager path first downloads
        // the top picture on a background task, because its share call takes a Bitmap.
        new DialogShare().showShareDialog(this,new DialogShare.DialogWeixinClick() {
            @Override
            public void onClick(View v) {
                ShareToWeixin wechat = new ShareToWeixin(context);
                wechat.shareWebpage(context, "我分享了来自旅行拍拍的文章【" + tv_title.getText() + "】", tv_title.getText().toString(), "http://" + iconUrl, false, getShareUrl(contentId));
            }
        }, new DialogShare.DialogSinaClick() {
            @Override
            public void onClick(View v) {
                new GetBitmapTask("http://"+iconUrl).execute();
            }
        }, new DialogShare.DialogQQClick() {
            @Override
            public void onClick(View v) {
                new ShareToTencent(context).share(tv_title.getText().toString(), getShareUrl(contentId), "http://" + iconUrl, "我分享了来自旅行拍拍的文章【"+tv_title.getText()+"】");
            }
        }).show();
    }


    /**
     * 由url得到图片
     * @param url
     * @return
     */
    public Bitmap returnBitMap(String url) {
        // Blocking download, run off the UI thread by GetBitmapTask. A null url or any exception
        // yields null, and decodeStream also returns null for data it cannot decode.
        Trace.d(TAG, "bitmap url===" + url);
        Bitmap bitmap = null;
        if (url==null){
            return bitmap;
        }
        try {
            URL myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            Trace.d(TAG, "===exc");
        }
        return bitmap;
    }

    /**
     * 获取bitmap,然后分享
     */
    class GetBitmapTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Full picture address including scheme. It is also passed to the share call as a second
         * argument next to the bitmap.
         */
        private String url;   //Bitmap url

        public GetBitmapTask(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the download and uses this class's own dialog pair, not
            // the showDialog and dismissDialog used by the network requests.
            showDialogs();
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return returnBitMap(url);
        }


        @Override
        protected void onPostExecute(Bitmap bitmapBig) {
            // Back on the UI thread, the dialog is closed and the share goes out with the
            // downloaded bitmap, which is null if the download failed.
            dismissDialogs();
            sinaManager = new SinaManager(context, null);
            sinaManager.ShareWebUrl("我分享了来自旅行拍拍的文章【" + tv_title.getText() + "】" +getShareUrl(contentId)+"下载客户端：http://www.backend.example/appdownload",url,bitmapBig);
            super.onPostExecute(bitmapBig);
        }
    }
    /**
     * 显示对话框
     */
    private void showDialogs(){
        // The dialog is new on each call; isFinishing keeps it from being shown while the activity
        // is closing.
        customProgressDialog=new CustomProgressDialog(context);
        if(customProgressDialog!=null&&!customProgressDialog.isShowing()&&!isFinishing()){
            customProgressDialog.show();
            Trace.d(TAG, "=========showDialog");
        }
    }

    /**
     * 关闭对话框
     */
    private void dismissDialogs(){
        if(customProgressDialog!=null&&customProgressDialog.isShowing()){
            customProgressDialog.dismiss();

        }

    }
    private String getShareUrl(String arcticleId){
        // The web page address depends only on the article id; the share paths for all three
        // targets use it.
        return "http://www.backend.example/m_aqx/"+arcticleId;
    }
}
