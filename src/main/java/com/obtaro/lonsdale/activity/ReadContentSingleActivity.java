/*
 * Shows one article. onCreate binds the views, reads the title, cover URL and id from the
 * launching intent, fills the cover header, then requests the article details by id. The
 * response's HTML body is parsed with Jsoup into two lists of string maps: text and image rows for
 * the RecyclerView, and image or video entries with sizes. Both lists go to ReadContentAdapter. A
 * share panel slides in from above through two lazily built ObjectAnimators, and its list
 * positions 0 to 3 map to the four share helpers. Picasso requests tagged with this activity are
 * paused while the list scrolls or the activity is paused, and resumed when idle or resumed.
 */
package com.obtaro.lonsdale.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.adapter.ReadContentAdapter;
import com.obtaro.lonsdale.adapter.ReadShareIconListAdapter;
import com.obtaro.lonsdale.entries.ReadListInfoBean;
import com.obtaro.lonsdale.share.ShareToTencent;
import com.obtaro.lonsdale.share.ShareToWeixin;
import com.obtaro.lonsdale.share.SinaManager;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.utils.HtmlRegexpUtil;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.CommonBar;
import com.obtaro.lonsdale.view.FontImageView;
import com.obtaro.lonsdale.view.ReadDividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 文章详情界面
 */
public class ReadContentSingleActivity extends Activity{

    private FrescoImageView coverImage;
    TextView categoryText;
    private TextView titleText;
    /**
     * title, imageUrl and articleId come from the intent extras. category and sharePicture are
     * filled from the detail response; they start as empty strings so a share before the response
     * arrives passes "" rather than null.
     */
    String title;
    String imageUrl;
    String articleId;
    String category = "";
    String sharePicture = "";
    String shareUrl = "";
    CommonBar commonBar;

    //分享布局
    LinearLayout sharePanel;
    /**
     * Both animators are built on first use and then reused; each panel method checks the other
     * animator so the two slides don't run against each other.
     */
    ObjectAnimator showAnimator,hideAnimator;
    private ListView shareList;
    private FontImageView shareButton;

    FrescoImageView loadingImage;
    RelativeLayout loadingLayout;
    private RecyclerView contentRecycler;
    private ReadContentAdapter contentAdapter;
    private List<ReadListInfoBean> shareIcons;
    private ReadShareIconListAdapter shareIconAdapter;
    Context context;
    /**
     * Must run before readIntent, which builds its adapter with the context assigned here and sets
     * it on shareList.
     */
    private void initViews(){
        loadingImage = (FrescoImageView) findViewById(R.id.loadingImage);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);

        //分享面板
        sharePanel = (LinearLayout) findViewById(R.id.sharePanel);
        shareList = (ListView) findViewById(R.id.share_list);
        shareButton = (FontImageView) findViewById(R.id.read_share_button);

        context = ReadContentSingleActivity.this;
        contentRecycler = (RecyclerView) findViewById(R.id.contentRecycler);

        //使用recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        contentRecycler.setLayoutManager(layoutManager);
        contentRecycler.setItemAnimator(new DefaultItemAnimator());
        contentRecycler.addItemDecoration(new ReadDividerItemDecoration(context,LinearLayoutManager.VERTICAL));


        // Image loading is paused for both the dragging and settling states and resumed only at
        // idle, so fetches don't compete with scrolling. A fling therefore loads nothing until the
        // list stops.
        contentRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState
                // SCROLL_STATE_IDLE    0       空闲，未滑动状态
                // SCROLL_STATE_DRAGGING    1   用户在操作滑动和缩放，未出现抛动效果
                // SCROLL_STATE_SETTLING    2   用户手指已经离开屏幕，recyclerview由于惯性产生抛动效果
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    Picasso.with(ReadContentSingleActivity.this).resumeTag(ReadContentSingleActivity.this);
                }else if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    Picasso.with(ReadContentSingleActivity.this).pauseTag(ReadContentSingleActivity.this);
                }else if(newState == RecyclerView.SCROLL_STATE_SETTLING){
                    Picasso.with(ReadContentSingleActivity.this).pauseTag(ReadContentSingleActivity.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        commonBar = (CommonBar) findViewById(R.id.commonBar);
        commonBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The panel opens only from GONE. During a hide animation it stays VISIBLE until the
        // animation ends, so a tap then is ignored.
        commonBar.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示分享面板
                if(sharePanel.getVisibility() == View.GONE) {
                    showSharePanel();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSharePanel();
            }
        });


        coverImage = (FrescoImageView) findViewById(R.id.read_cover_image);
        categoryText = (TextView) findViewById(R.id.read_cover_category);
        titleText = (TextView) findViewById(R.id.read_cover_title);


        shareList = (ListView) findViewById(R.id.share_list);
        shareList.setDivider(null);
        // Each click first hides the panel and resets the bar texts. The position is matched
        // against the icon order built in readIntent: 0 QQ icon, 1 Sina, 2 WeChat, 3 timeline.
        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                hideSharePanel();
                commonBar.setCenterText(category);
                commonBar.setRightText(getString(R.string.share));
                switch(position){
                    case 0:
                        new ShareToTencent(context).share(title, "http://www.articles.example/read/p/" + articleId + ".html", sharePicture, title);
                        //分享到qq
                        break;
                    case 1:
                        //分享到新浪微博
                        sinaManager = new SinaManager(context,null);
                        sinaManager.shareText("【"+title+"】, 分享自示例活动官方APP__示例应用"+shareUrl);
                        break;
                    case 2:
                        //分享到微信
                        ShareToWeixin weixin = new ShareToWeixin(context);
                        // Position 2 calls shareImage and then shareWebpage, both with false.
                        // Position 3 makes only the shareWebpage call and passes true.
                        weixin.shareImage(context, sharePicture, title, false);
                        weixin.shareWebpage(context, "http://www.articles.example/read/p/" + articleId + ".html", title, sharePicture, false, "http://www.articles.example/read/p/" + articleId + ".html");
                        break;
                    case 3:
                        ShareToWeixin weixinTimeLine = new ShareToWeixin(context);
                        //分享到朋友圈
                        weixinTimeLine.shareWebpage(context, "http://www.articles.example/read/p/" + articleId + ".html", title, sharePicture, true, "http://www.articles.example/read/p/" + articleId + ".html");
                        break;
                }
            }
        });


    }

    /**
     * 获取文章数据
     * @param articleId
     */
    private void loadDetail(String articleId){
        // Shows a circular placeholder while loading. loadingLayout stays up until a response
        // arrives.
        loadingImage.loadLocalImage(null,R.mipmap.loading_un_click);
        loadingImage.setCircle(getResources().getColor(R.color.colorTranslucent));

        String requestUrl = "http://api.articles.example/details";
        Trace.debug("ReadContentSingleActivity","Read====URL==" + requestUrl);
        // GET request with the article id as the "id" query parameter; the callbacks run through
        // OkHttpUtils' StringCallback.
        OkHttpUtils
                .get()
                .url(requestUrl)
                .addParams("id", articleId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // Loading views are hidden on any successful response, even if the JSON
                        // below fails to parse. On onError they remain visible.
                        loadingImage.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        Trace.debug("ReadContentSingleActivity", "response==" + response);
                        try {
                            // getJSONObject and getString throw JSONException when a key is
                            // missing, which skips showContent entirely. The size map is read with
                            // optJSONObject, so its absence just yields null.
                            JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                            String contests = jsonObject.getString("contests");
                            JSONObject pictureSizeObject = jsonObject.optJSONObject("article_szie");

                            category = jsonObject.getString("catename");
                            sharePicture = jsonObject.getString("share_picture");

                            commonBar.setCenterText(category);
                            categoryText.setText(category);

                            showContent(contests, pictureSizeObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Trace.error("ReadContentSingleActivity", "error==" + e);
                    }
                });
    }
    /**
     * 展示所有内容
     * @param content
     * @param pictureSize
     */
    private void showContent(String content,JSONObject pictureSize){
        Trace.debug("ReadContentSingleActivity","detail===content==" + content);
        // Builds both adapter lists from the body HTML. The branch is chosen by substring tests on
        // the raw content: any "</p>", else both "<iframe" and "<a", else everything else.
        Document doc = Jsoup.parse(content);
        //获取详情内容和详情图片
        ArrayList<HashMap<String, String>> contentImagesList = new ArrayList<>();//保存图片和视频
        final ArrayList<HashMap<String, String>> contentList = new ArrayList<>();//保存内容文本和图片

        // An empty map is always row 0. The cover's own data reaches the adapter separately as
        // title, category and imageUrl.
        HashMap<String, String> coverMap = new HashMap<>();
        contentList.add(coverMap);

        //可能出现的问题：iframe上面有a，也有“</p>”
        Elements links ;
        // Stays empty unless the third branch runs; only that branch produces text segments for
        // collectText.
        String[] Html_splite = {};
        // Paragraph mode: each p element becomes one row in the loop below.
        if(content.contains("</p>")) {
            //用<p></p>获取内容
            links = doc.select("p");
        }else if(content.contains("<iframe") && content.contains("<a")){
            //上面是视频，下面是图片
            //先存视频，再存图片
            addIframeVideos(doc.select("iframe"), contentImagesList, contentList);
            addLinkImages(doc,contentImagesList);

            links = doc.select("a");
            // 最后在加上简介部分文字
            HashMap<String, String> contentMap_ = new HashMap<>();
            contentMap_.put("ContentText", doc.text());
            contentMap_.put("ContentImage", "");
            contentList.add(contentMap_);
        }else{

            //先过滤出a标签的图片，存入到contentImagesList中，得到一个用[img]隔开的字符串
            links = doc.select("a");
            addLinkImages(doc,contentImagesList);

            String temp = HtmlRegexpUtil.filterHtml(content);
            temp = HtmlRegexpUtil.filterHtmlTag(temp, "img");
            temp = HtmlRegexpUtil.replaceHtmlTag(temp, "a", "href", "[img]", "[img]");
            temp = temp.replace("</a>", "");
            Document Doc = Jsoup.parse(temp);

            //由[img]分割，有序
            String Html = Doc.text();
            Html_splite = Html.split("\\[img\\]");
        }
        if(links != null) {
            // Before link i, collectText gets segment index 2*i, and after the loop it gets
            // 2*links.size(). For example, with two links the indexes passed are 0, 2 and 4.
            for (int i = 0; i < links.size(); i++) {
                HtmlRegexpUtil.collectText(Html_splite, 2 * i, contentList);
                HashMap<String, String> contentMap = new HashMap<>();
                //先解析img，若有img，则取出，否则解析出文字
                String picturePath = links.get(i).getElementsByTag("img").attr("src");
                String contentText = links.get(i).text();
                if (picturePath.equals("") || picturePath == null) {
                    //没有需要解析文字
                    contentText = links.get(i).text();
                    // Recovers a path left as text. For the text src="a.jpg", the start is 0+5=5,
                    // past src=", and the end is indexOf("jpg")+3, which gives a.jpg.
                    if(contentText.contains("src") && contentText.indexOf("jpg") > contentText.indexOf("src")) {
                        //解析不成功，该段落无文字
                        String contentTextBaby = contentText.substring(contentText.indexOf("src") + 5, contentText.indexOf("jpg") + 3);
                        contentMap.put("ContentText", "");
                        contentMap.put("ContentImage", contentTextBaby);
                    }else{
                        contentMap.put("ContentText", contentText);
                        contentMap.put("ContentImage", "");
                    }

                } else {
                    //有图片的话，不需要处理文字
                    contentMap.put("ContentText", "");
                    contentMap.put("ContentImage", picturePath);
                }
                contentList.add(contentMap);
            }
            HtmlRegexpUtil.collectText(Html_splite, 2 * links.size(), contentList);

            //处理img，过滤出里面的内容，存入到contentImagesList中
            Elements imgs = doc.select("img");
            for(int j = 0;j<imgs.size();j++){
                HashMap<String, String> map = new HashMap<>();
                String width = imgs.get(j).getElementsByTag("img").attr("width");
                String height = imgs.get(j).getElementsByTag("img").attr("height");
                String pictureUrl = imgs.get(j).getElementsByTag("img").attr("src");

                Trace.debug("ReadContentSingleActivity", "save url ==" + pictureUrl);
                //从pictureSize中取出尺寸信息
                JSONObject pictureSizes_json = null;
                // The size map is keyed by the exact src string. getJSONObject throws when the key
                // is absent, leaving pictureSizes_json null and falling to the attribute path.
                try {
                    if (pictureSize != null) {
                        pictureSizes_json = pictureSize.getJSONObject(pictureUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Trace.debug("ReadContentSingleActivity", "json pictureSize==" + pictureSizes_json);
                if(pictureSizes_json != null){
                    map.put("pictureUrl",pictureUrl);

                    String picturewidth = pictureSizes_json.optString("width");
                    String pictureheight= pictureSizes_json.optString("height");
                    map.put("picturewidth", picturewidth);
                    map.put("pictureheight", pictureheight);
                    map.put("type","Image");
                    contentImagesList.add(map);
                }else{
                    //通过图片本身的宽高获取
                    map.put("pictureUrl",pictureUrl);
                    // A missing width attribute becomes the screen width and a missing height
                    // becomes "0". Values are kept as the strings found, not parsed.
                    map.put("picturewidth", width.equals("") ? (CameraUtil.getScreenWidth(context) + "") : width);
                    map.put("pictureheight", height.equals("") ? "0" : height);
                    map.put("type","Image");
                    contentImagesList.add(map);
                }
            }

        }

        // Rebuilt on every call. contentList is final so the listener below can index it.
        contentAdapter = new ReadContentAdapter(context, title, category, imageUrl, contentImagesList, contentList);
        contentRecycler.setAdapter(contentAdapter);

        contentAdapter.setOnRecyclerViewListener(new ReadContentAdapter.OnRecyclerViewListener() {

            @Override
            public void onItemClick(int position) {
                // The adapter position is used directly as a contentList index. A text row gives
                // an empty ContentImage, and the video rows carry their iframe src.
                String imageUrl = contentList.get(position).get("ContentImage");
                Intent intent = new Intent(context, PhotoDetailActivity.class);
                intent.putExtra("pictureUrl", imageUrl);
                intent.putExtra("source", "read");
                startActivity(intent);
            }
        });
    }

    /**
     * 通过a标签获取里面的图片
     * @param doc
     */
    private void addLinkImages(Document doc,ArrayList<HashMap<String, String>> contentImagesList){
        //获取详情图片
        Elements links = doc.select("a");
        // Every a element adds an entry, even one without an img. In that case both size
        // attributes are blank, so width falls back to the screen width and height to "0".
        for(int i=0;i<links.size();i++){
            HashMap<String, String> map = new HashMap<>();
            String width = links.get(i).getElementsByTag("img").attr("width");
            String height = links.get(i).getElementsByTag("img").attr("height");
            // The image URL comes from the link's href, not the img src. Width and height come
            // from the nested img; a missing one falls back as in the img loop below.
            String pictureUrl = links.get(i).getElementsByTag("a").attr("href");
            map.put("pictureUrl",pictureUrl);
            map.put("picturewidth", width.equals("") ? (CameraUtil.getScreenWidth(context) + "") : width);
            map.put("pictureheight", height.equals("") ? "0" : height);

            map.put("type", "Image");
            contentImagesList.add(map);
        }
    }

    /**
     * 添加视频
     * @param links
     */
    private void addIframeVideos(Elements links,ArrayList<HashMap<String, String>> contentImagesList,ArrayList<HashMap<String, String>> contentList){
        //获取视频
        for(int i=0;i<links.size();i++){
            HashMap<String, String> map = new HashMap<>();
            String width = links.get(i).getElementsByTag("iframe").attr("width").replaceAll("100%","300");
            String height = links.get(i).getElementsByTag("iframe").attr("height").replaceAll("100%","500");
            String url = links.get(i).getElementsByTag("iframe").attr("src");
            map.put("pictureUrl", url);
            map.put("picturewidth",null);
            map.put("pictureheight",null);

            map.put("type", "Video");
            contentImagesList.add(map);

            HashMap<String, String> contentMap = new HashMap<>();
            contentMap.put("ContentImage", url);
            contentMap.put("ContentText","");
            contentList.add(contentMap);
        }
    }

    /**
     * 界面加载后，通过intent获取上个页面传过来的数据
     */
    private void readIntent(){
        // Extras read: "title", "imageUrl" and "id". Any of them may be null if the sender omitted
        // it.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        imageUrl = intent.getStringExtra("imageUrl");
        articleId = intent.getStringExtra("id");

        // The same page URL pattern is built inline again in the QQ and WeChat share calls. Only
        // the Sina share reads this field.
        shareUrl = "http://www.articles.example/read/p/" + articleId + ".html";

        // The order of these four adds fixes which share action each list position triggers in
        // onItemClick.
        shareIcons = new ArrayList<>();
        //分享图标
        ReadListInfoBean icon = new ReadListInfoBean();
        icon.icon = getString(R.string.fa_icon_qq);
        ReadListInfoBean sina = new ReadListInfoBean();
        sina.icon = getString(R.string.fa_icon_sina);
        ReadListInfoBean weiChat = new ReadListInfoBean();
        weiChat.icon = getString(R.string.fa_icon_wechat);
        ReadListInfoBean weiChatTimeLine = new ReadListInfoBean();
        weiChatTimeLine.icon = getString(R.string.fa_icon_chat_timeline);

        shareIcons.add(icon);
        shareIcons.add(sina);
        shareIcons.add(weiChat);
        shareIcons.add(weiChatTimeLine);

        // Relies on context having been set in initViews.
        shareIconAdapter = new ReadShareIconListAdapter(context, shareIcons);
        shareList.setAdapter(shareIconAdapter);
    }
    /**
     * 数据加载完成后，将各个视图的内容进行填充
     */
    private void setupContent(){
        // Fills the cover header from intent data before any network result. Tapping the cover
        // opens the full image in PhotoDetailActivity.
        coverImage.loadView(imageUrl, R.mipmap.image_loading_un_click);
        titleText.setText(title);
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PhotoDetailActivity.class);
                intent.putExtra("pictureUrl",imageUrl);
                startActivity(intent);
            }
        });
        // Without an id the detail request is skipped, leaving only the header and the loading
        // views on screen.
        if(articleId != null) {
            loadDetail(articleId);
        }
    }
    //显示分享面板
    final void showSharePanel(){
        // Panel height is the cover image height plus one category height per share icon. With the
        // four icons that is cover + 4 × category. The panel slides translationY from -height to 0
        // over 500 ms.
        if(showAnimator == null){
            //分享面板的高度
            int panelHeight = getResources().getDimensionPixelOffset(R.dimen.ReadContent_cover_image_height)
                    + getResources().getDimensionPixelOffset(R.dimen.ReadContent_category_height)*shareIconAdapter.getCount();
            showAnimator = ObjectAnimator.ofFloat(sharePanel,"translationY",new float[]{-panelHeight,0}).setDuration(500);
        }
        // Cancel must come before the VISIBLE call. Cancelling also fires onAnimationEnd, which
        // sets the panel GONE, and the next line restores it.
        if(hideAnimator!=null && hideAnimator.isRunning()){
            hideAnimator.cancel();
        }
        sharePanel.setVisibility(View.VISIBLE);
        showAnimator.start();
    }

    //隐藏分享面板
    final void hideSharePanel(){
        // Built once with the same height formula, sliding from 0 to -height. The panel stays
        // VISIBLE during the slide and is set GONE only in onAnimationEnd.
        if(hideAnimator == null) {
            //分享面板的高度
            int panelHeight = getResources().getDimensionPixelOffset(R.dimen.ReadContent_cover_image_height)
                    + getResources().getDimensionPixelOffset(R.dimen.ReadContent_category_height) * shareIconAdapter.getCount();
            hideAnimator = ObjectAnimator
                    .ofFloat(sharePanel, "translationY", new float[]{0, -panelHeight})
                    .setDuration(500);
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    sharePanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // Keeps the panel shown if the hide was cancelled while the show slide is
                    // already running.
                    if (showAnimator != null && showAnimator.isRunning()) {
                        sharePanel.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        hideAnimator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initViews binds the views and context, readIntent fills the share list
        // and the intent fields, and setupContent uses those fields to load the article.
        setContentView(R.layout.activity_read_content_single);
        initViews();
        readIntent();
        setupContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if( keyCode == KeyEvent.KEYCODE_BACK){
             // A hide already in progress still counts as VISIBLE, so pressing back then restarts
             // the hide animation.
             if(sharePanel.getVisibility() == View.VISIBLE){
                hideSharePanel();
             }else{
                finish();
            }
            return true;
        }
        // Back is consumed: it hides an open panel or otherwise finishes the activity. Other keys go on.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Set only when the Sina share at position 1 is used, so onNewIntent does nothing until then.
     */
    SinaManager sinaManager;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes an intent delivered to this running activity on to the Sina share helper.
        if (null != sinaManager) {
            sinaManager.handleIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        // Pairs with onResume to stop loading images tagged with this activity while it is not in
        // the foreground.
        Picasso.with(this).pauseTag(this);
        super.onPause();


    }

    @Override
    protected void onResume() {
        Picasso.with(this).resumeTag(this);
        super.onResume();

    }
}
