/*
 * Shows one production's details. onCreate reads the production id from the launching Intent,
 * binds the views, attaches click handlers, and then getDetailData posts the id to the server and
 * fills in the picture, author, counts, description and tags from the JSON reply. The parsed reply
 * is kept in productionsData and memberInfo, which the avatar, picture and share handlers read, so
 * those handlers return early or rely on a load having succeeded. Like and comment taps first
 * require a login through the shared LoginPopWindows. A like is posted and then the whole detail
 * is reloaded, so the icon and counts reflect the server. Follow requests from the share panel go
 * through attentionUser.
 */
package com.obtaro.lonsdale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.Picture_sizes;
import com.obtaro.lonsdale.entries.Production_member_info;
import com.obtaro.lonsdale.entries.ProductionsData;
import com.obtaro.lonsdale.entries.mynotice.MyNoticeCollectionRoot;
import com.obtaro.lonsdale.share.ShareToWeixin;
import com.obtaro.lonsdale.share.SinaManager;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.CommonBar;
import com.obtaro.lonsdale.view.FontImageView;
import com.obtaro.lonsdale.view.LoginPopWindows;
import com.obtaro.lonsdale.view.SharePopWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import lib.lhh.fiv.library.FrescoImageView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductionsDetailsActivity extends Activity {
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_details_layout);
        // context must be set before initViews and initListeners, because both read resources and
        // build popups and intents from it.
        context = this;
        // The id is kept in a field because the like, comment and collector-list handlers post or
        // forward it later; a missing extra leaves it null.
        productionId = getIntent().getStringExtra("production_id");
        // Views are bound first, listeners are attached to them next, and the load runs last
        // because getDetailData shows loadingLayout, which initViews looks up.
        initViews();
        initListeners();
        getDetailData(productionId);
    }

    /**
     * Posts a follow request for attentionUserId on behalf of the stored user and toasts the
     * server's message; it is only reached from the share panel's follow item, with memberInfo.id.
     */
    final void attentionUser(String attentionUserId) {
        OkHttpUtils.post().url("http://api.appserver.example/member_attention")
                .addParams("attention_user_id", attentionUserId)
                .addParams("user_id", getStoredUserId())
                .build().execute(new StringCallback() {

            // Network failures are ignored here, so a failed follow gives the user no feedback.
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject rootJsonObject = new JSONObject(response);
                    // getString throws JSONException when "message" is absent, so a reply without
                    // it shows no toast and only prints the stack trace.
                    String message = rootJsonObject.getString("message");
                    ToastUtils.showShort(context, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initViews() {
        // getDimension returns a float that is truncated before doubling, so a 16.5px margin
        // yields 16 * 2 = 32px for both sides together; getDetailData later splits it back into
        // halves.
        horizontalMargin = ((int) context.getResources().getDimension(R.dimen.activity_horizontal_margin)) * 2;
        // Screen width and total margin are cached here so that getDetailData can size the picture
        // without measuring the layout.
        screenWidth = CameraUtil.getScreenWidth(context);

        titleBar = (CommonBar) findViewById(R.id.title_bar);
        titleBar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        tagContainer = (LinearLayout) findViewById(R.id.tag_container);
        commentIcon = (FontImageView) findViewById(R.id.comment_icon);
        likeIcon = (FontImageView) findViewById(R.id.like_icon);
        pictureImage = (FrescoImageView) findViewById(R.id.picture_image);
        avatarImage = (FrescoImageView) findViewById(R.id.avatar_image);
        // The avatar is clipped to a circle once here; later loadView calls only change its
        // source.
        avatarImage.asCircle();
        shareIcon = (FontImageView) findViewById(R.id.share_icon);

        usernameText = (TextView) findViewById(R.id.username_text);
        fansCountText = (TextView) findViewById(R.id.fans_count_text);
        productionCountText = (TextView) findViewById(R.id.production_count_text);
        likeCountText = (TextView) findViewById(R.id.like_count_text);
        commentCountText = (TextView) findViewById(R.id.comment_count_text);
        hitsText = (TextView) findViewById(R.id.hits_text);
        describeText = (TextView) findViewById(R.id.describe_text);


        // The placeholder is given a local drawable and a circle background colour; it is only
        // configured here and never touched again in this class.
        placeholderImage = (FrescoImageView) findViewById(R.id.placeholder_image);
        placeholderImage.loadLocalImage(null, R.drawable.placeholderrectangle);
        placeholderImage.setCircle(getResources().getColor(R.color.placeholder_image_bg));
        // loadingLayout is shown at the start of every detail request and hidden on both success
        // and error.
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
    }

    private void initListeners() {
        avatarImage.setOnClickListener(avatarClickListener);
        likeIcon.setOnClickListener(likeClickListener);
        commentIcon.setOnClickListener(commentClickListener);
        shareIcon.setOnClickListener(shareClickListener);
        pictureImage.setOnClickListener(pictureClickListener);
        // Opens the list of members who collected this production; getDetailData disables this
        // text when the count is zero, so the list is only reachable when someone has collected
        // it.
        likeCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CollectProductionsMemberListActivity.class);
                intent.putExtra("production_id",productionId);
                startActivity(intent);
            }
        });
        // One login popup is created per activity and shared by the like and comment handlers,
        // which check isShowing so that repeated taps do not show it twice.
        loginPopWindow = new LoginPopWindows(context);
        loginPopWindow.setListener(new LoginPopWindows.Listener() {
            @Override
            public void onLoginSuccess() {
                // A successful login only shows a toast; it does not retry the like or comment tap
                // that opened the popup, so the user has to tap again.
                ToastUtils.showShort(context, "登录成功");
            }

            @Override
            public void onCodeError(String message) {
                ToastUtils.showShort(context,message);
            }

            @Override
            public void onNewUser() {
                // A login that reports a new user sends them to CompleteUserInfoActivity to fill
                // in their profile.
                Intent intent = new Intent(context, CompleteUserInfoActivity.class);
                startActivity(intent);
            }
            @Override
            public void onLoginError(String message) {
                ToastUtils.showShort(context,message);
            }
            @Override
            public void getCodeSuccess() {
                ToastUtils.showShort(context,"验证码已发送");
            }
        });
    }

    /**
     * 用户点击头像时候的响应
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // memberInfo stays null until the first successful load, so taps on the avatar before
            // then do nothing.
            if (memberInfo == null) {
                return;
            }
            Intent intent = new Intent(context, BaseHisHomePageActivity.class);
            String username = memberInfo.username;
            String userid  = memberInfo.id;
            String userface = memberInfo.face;
            // The numeric totals are converted to strings by concatenation, so the next screen
            // receives every profile extra as a String.
            String userfans_total = memberInfo.fans_total + "";
            String userproduction_total = memberInfo.production_total + "";
            String rank_icon = memberInfo.rank_icon;
            String userbackground = memberInfo.background;

            intent.putExtra("hisusername", username);
            intent.putExtra("hisuserid", userid);
            intent.putExtra("hisface", userface);
            intent.putExtra("hisfans_total", userfans_total);
            intent.putExtra("hisproduction_total", userproduction_total);
            intent.putExtra("hisrank_icon", rank_icon);
            intent.putExtra("hisbackground", userbackground);

            // is_attention is passed as the int read from the server; productionsData is assigned
            // in the same load as memberInfo, so it is set whenever this line is reached.
            intent.putExtra("is_attention",productionsData.is_attention);
            startActivity(intent);
        }
    };

    /**
     * 用户点击图片时候的响应
     */
    private View.OnClickListener pictureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (productionsData == null) {
                return;
            }
            Intent intent = new Intent(context, PhotoDetailActivity.class);
            // A null picture is replaced by an empty string so that the extra is never null;
            // optString in getDetailData already yields "" for a missing key.
            String picture = productionsData.picture == null ? "" : productionsData.picture;
            intent.putExtra("pictureUrl", picture);
            // picture_sizes is attached to productionsData only at the very end of a successful
            // load, and this handler reads it.
            intent.putExtra("pictureheight", productionsData.picture_sizes.height);
            intent.putExtra("picturewidth", productionsData.picture_sizes.width);
            startActivity(intent);
        }
    };

    /**
     * 用户点击了喜欢（收藏）图标之后的响应
     */
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Without a login the popup is shown at the bottom of main_layout, with resize mode so
            // that the keyboard does not cover its input fields; when logged in the like is sent
            // straight away.
            if (!UserTable.isLoggedIn(context)) {
                //如果用户没有登录，先登录，
                if (!loginPopWindow.isShowing()) {
                    loginPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    loginPopWindow.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else {
                // likeProduction checks the login again and, once the server replies, reloads the
                // details so that the icon and count change.
                likeProduction();
            }
        }
    };

    /**
     * 用户点击了评论图标，响应之
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The comment list is only opened for logged-in users; otherwise the same shared login
            // popup is shown.
            if (!UserTable.isLoggedIn(context)) {
                if (!loginPopWindow.isShowing()) {
                    loginPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    loginPopWindow.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }


            } else {
                Intent intent = new Intent(ProductionsDetailsActivity.this, CommentListActivity.class);
                intent.putExtra("production_id", productionId);
                startActivity(intent);
            }

        }
    };

    /**
     * 设置分享菜单响应侦听器
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sharing needs the loaded production because the panel is built from it and the share
            // texts embed its id, title and picture.
            if (productionsData == null) {
                return;
            }
            // A new SharePopWindow is created on every tap and anchored to the bottom of the
            // scroll view; its listener is set after it is shown.
            sharePopWindow = new SharePopWindow(context, productionsData);
            sharePopWindow.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            sharePopWindow.setClickListener(new SharePopWindow.IOnClickListener() {

                @Override
                public void onFirstIconClick() {
                    // The first share item only shows a toast and sends nothing.
                    ToastUtils.showShort(context, "点击了QQ分享");

                }

                @Override
                public void onSecondIconClick() {
                    // The caption combines the author's username with a page link built from the
                    // production id.
                    new SinaManager(context,null).shareText("来自" + memberInfo.username + "的作品 ，分享自户外旅行摄影大赛官方APP__旅行拍拍"
                            + "http://www.appserver.example/item/" + productionsData.id + ".html");
                }

                @Override
                public void onThirdIconClick() {
                    ShareToWeixin shareToWeixin = new ShareToWeixin(context);
                    // Sends the author's face image with the production title and then a webpage
                    // share of the production page; the two callbacks below differ only in the
                    // boolean passed to both calls.
                    shareToWeixin.shareImage(context,memberInfo.face,productionsData.title,false);
                    shareToWeixin.shareWebpage(context,
                            "http://www.appserver.example/item/" + productionsData.id + ".html",
                            "来自" + memberInfo.username + "的作品 ，分享自户外旅行摄影大赛官方APP__旅行拍拍",
                            productionsData.picture, false,"http://www.appserver.example/item/" + productionsData.id + ".html");
                }

                @Override
                public void onFourthIconClick() {
                    ShareToWeixin shareToWeixin = new ShareToWeixin(context);
                    // Same as the third icon but passes true instead of false to shareImage and
                    // shareWebpage.
                    shareToWeixin.shareImage(context,memberInfo.face,productionsData.title,true);
                    shareToWeixin.shareWebpage(context,
                            "http://www.appserver.example/item/" + productionsData.id + ".html",
                            "来自" + memberInfo.username + "的作品 ，分享自户外旅行摄影大赛官方APP__旅行拍拍",
                            productionsData.picture, true,"http://www.appserver.example/item/" + productionsData.id + ".html");
                }

                @Override
                public void onFollowClick() {
                    // Follows the production's author by id through attentionUser.
                    attentionUser(memberInfo.id);
                }
            });
        }
    };

    /**
     * Posts a like for the current production as the stored user. The login check repeats the one
     * in likeClickListener, so a direct call without a login does nothing.
     */
    final void likeProduction() {
        if (UserTable.isLoggedIn(context)) {
            OkHttpUtils.post().url("http://api.appserver.example/like_production")
                    .addParams("production_id", productionId)
                    .addParams("user_id", getStoredUserId())
                    .build().execute(new StringCallback() {

                // Failures are ignored; no toast is shown and the details are not reloaded.
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // The reply is parsed with fastjson only to read its message; a reply whose
                    // root is not JSON would throw here, because no handler is present.
                    MyNoticeCollectionRoot rootObject = JSON.parseObject(response, MyNoticeCollectionRoot.class);
                    // The interval argument keeps this toast from repeating within 2000 ms when
                    // the user taps like quickly.
                    ToastUtils.showToastWithInterval(context, rootObject.message, 2000L);
                    // Reloading the full details is how the like icon and the like count change;
                    // nothing is updated locally.
                    getDetailData(productionId);
                }
            });

        }
    }


    private String getStoredUserId() {
        // Falls back to an empty string when no user id has been saved, so the request is still
        // sent with an empty user_id.
        return (String) SharedPreferencesUtils.loadValue(context, "user_id", "");
    }

    /**
     * Loads the production's details and rebuilds every data-bound view from them, and also stores
     * productionsData, memberInfo and pictureSizes for the click handlers. The parameter shadows
     * the field of the same name.
     */
    public void getDetailData(String productionId) {
        loadingLayout.setVisibility(View.VISIBLE);
        // This request takes the user id from UserTable, while the like and follow requests read
        // it from SharedPreferencesUtils.
        OkHttpUtils.post().url("http://api.appserver.example/production_details")
                .addParams("user_id", UserTable.getUserId(context))
                .addParams("production_id", productionId)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // On a network error the overlay is hidden and the error is only logged; the views
                // keep their previous content.
                Trace.error(TAG, "e=" + e);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) {
                loadingLayout.setVisibility(View.GONE);
                Trace.debug(TAG, "response");
                try {
                    JSONObject rootJsonObject = new JSONObject(response);
                    // optString returns "" when "code" is missing, so any reply that is not
                    // exactly "200" leaves every view and field unchanged.
                    String code = rootJsonObject.optString("code");

                    if (code.equals("200")) {
                        JSONObject dataJsonObject = rootJsonObject.optJSONObject("data");

                        // A fresh object replaces the previous one on each load, so handlers never
                        // see a mix of old and new values.
                        productionsData = new ProductionsData();
                        productionsData.id = dataJsonObject.optString("id");
                        productionsData.picture = dataJsonObject.optString("picture");
                        productionsData.tag_name = dataJsonObject.optString("tag_name");
                        productionsData.tag = dataJsonObject.optString("tag");
                        productionsData.describe = dataJsonObject.optString("describe");
                        // optInt and optString default to 0 and "" for absent keys, so missing
                        // counts show as zero and missing text as empty.
                        productionsData.production_comment_total = dataJsonObject.optInt("production_comment_total");
                        productionsData.production_like_total = dataJsonObject.optInt("production_like_total");
                        productionsData.hits = dataJsonObject.optString("hits");
                        productionsData.is_attention = dataJsonObject.optInt("is_attention");
                        productionsData.is_like = dataJsonObject.optInt("is_like");

                        // optJSONObject returns null when picture_sizes is absent, so the reads
                        // below require the server to always send it.
                        JSONObject picture_sizesJsonObject = dataJsonObject.optJSONObject("picture_sizes");
                        pictureSizes = new Picture_sizes();
                        pictureSizes.width = picture_sizesJsonObject.optInt("width");
                        pictureSizes.height = picture_sizesJsonObject.optInt("height");

                        JSONObject production_member_infoJsonObject = dataJsonObject.optJSONObject("production_member_info");

                        memberInfo = new Production_member_info();
                        memberInfo.username = production_member_infoJsonObject.optString("username");
                        memberInfo.face = production_member_infoJsonObject.optString("face");
                        memberInfo.background = production_member_infoJsonObject.optString("background");
                        memberInfo.fans_total = production_member_infoJsonObject.optInt("fans_total");
                        memberInfo.production_total = production_member_infoJsonObject.optInt("production_total");
                        memberInfo.introduce = production_member_infoJsonObject.optString("introduce");
                        memberInfo.rank_icon = production_member_infoJsonObject.optString("rank_icon");
                        memberInfo.rank_name = production_member_infoJsonObject.optString("rank_name");
                        memberInfo.id = production_member_infoJsonObject.optString("id");

                        // is_like == 1 selects the collected glyph; any other value, including a
                        // missing key read as 0, shows the like glyph.
                        likeIcon.setText(productionsData.is_like == 1 ? context.getResources().getString(R.string.collected_icon) : context.getResources().getString(R.string.like_icon));
                        pictureImage.loadView(productionsData.picture, R.drawable.ic_loading_big);
                        //根据图片比例动态设置图片大小
                        int height = (int) ((screenWidth - horizontalMargin) / (float) pictureSizes.width * pictureSizes.height);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth - horizontalMargin, height);
                        // The total margin is split evenly, so that 64px becomes 32px on each
                        // side.
                        layoutParams.leftMargin = horizontalMargin / 2;
                        layoutParams.rightMargin = horizontalMargin / 2;
                        pictureImage.setLayoutParams(layoutParams);

                        avatarImage.loadView(memberInfo.face, R.drawable.ic_loading_big);
                        fansCountText.setText(memberInfo.fans_total + "");
                        productionCountText.setText(memberInfo.production_total + "");
                        // A zero count shows a text label instead of a number and disables the
                        // view, so the collector-list click above does not fire.
                        if (productionsData.production_like_total==0){
                            likeCountText.setText("收藏");
                            likeCountText.setEnabled(false);
                        }else{
                            likeCountText.setEnabled(true);
                            likeCountText.setText(productionsData.production_like_total + "");
                        }
                        // The comment count follows the same pattern: a label and a disabled view
                        // at zero, otherwise the number.
                        if (productionsData.production_comment_total==0){
                            commentCountText.setEnabled(false);
                            commentCountText.setText("评论");
                        }else {
                            commentCountText.setEnabled(true);
                            commentCountText.setText(productionsData.production_comment_total + "");
                        }
                        hitsText.setText(productionsData.hits);
                        describeText.setText(productionsData.describe);

                        // tag_name and tag are parallel '#'-separated lists, for example "a#b"
                        // with "3#7" giving two tags. When tag_name is empty, the container keeps
                        // whatever it already held.
                        if (!TextUtils.isEmpty(productionsData.tag_name)) {
                            String[] tagNames = productionsData.tag_name.split("#");
                            String[] tagIds = productionsData.tag.split("#");
                            // Old tag views are removed before the length check, so lists of
                            // unequal length end with no tags shown.
                            tagContainer.removeAllViews();
                            LinearLayout.LayoutParams tagParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            tagParam.rightMargin = getResources().getDimensionPixelOffset(R.dimen.list_item_tag_padding);
                            int tagPadding = context.getResources().getDimensionPixelOffset(R.dimen.margin_tag);

                            if (tagNames.length == tagIds.length) {
                                for (int i = 0; i < tagNames.length; i++) {
                                    String tagName = tagNames[i];
                                    String tagId = tagIds[i];
                                    TextView textView = new TextView(context);
                                    // This size is overridden by the pixel size set below, which
                                    // is the one that takes effect.
                                    textView.setTextSize(12);
                                    textView.setPadding(tagPadding, tagPadding, tagPadding, tagPadding);
                                    textView.setTextColor(getResources().getColor(R.color.color_affecting_text));
                                    textView.setBackgroundResource(R.drawable.tag_selector);
                                    textView.setText(tagName);
                                    // The tag id travels on the view's tag so that
                                    // tagClickListener can read it back without any other lookup.
                                    textView.setTag(tagId);
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_size_product_list_tag_text));
                                    textView.setLayoutParams(tagParam);
                                    textView.setOnClickListener(tagClickListener);
                                    tagContainer.addView(textView);
                                }
                            }
                        }
                        usernameText.setText(memberInfo.username);

                        // The sizes and the member info are attached last, so productionsData is
                        // only complete after the views have been filled in; the picture and share
                        // handlers depend on these two fields.
                        productionsData.picture_sizes = pictureSizes;
                        productionsData.production_member_info = memberInfo;
                    }
                } catch (JSONException e) {
                    // The opt accessors do not throw, so this catch only covers a reply that is
                    // not a valid JSON object.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 单击标签响应事件，打开该标签的列表页
     */
    View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click is only attached to the TextViews built in getDetailData, so this cast and
            // the String cast of the tag hold for them.
            TextView textView = (TextView) v;
            String tagName = textView.getText().toString();
            String tagId = (String) textView.getTag();
            Intent intent = new Intent(ProductionsDetailsActivity.this,TagListActivity.class);
            intent.putExtra("tagName", tagName);
            intent.putExtra("tagId", tagId);
            startActivity(intent);

        }
    };

    /**
     * Log tag passed to Trace in getDetailData.
     */
    static final String TAG = ProductionsDetailsActivity.class.getSimpleName();

    public int position;

    private CommonBar titleBar;//自定义的标题栏

    private FrescoImageView avatarImage;

    private FrescoImageView pictureImage;
    //作品的点赞图标/收藏图标 自定义字体
    FontImageView likeIcon;
    //评论图标 自定义字体
    private FontImageView commentIcon;
    //分享图标
    private FontImageView shareIcon;

    //用户名
    TextView usernameText;
    //粉丝数
    TextView fansCountText;
    //作品数量
    TextView productionCountText;
    //作品喜欢数量
    TextView likeCountText;
    //作品评论数量
    TextView commentCountText;
    //作品浏览数量
    TextView hitsText;
    //作品描述
    TextView describeText;
    //滚动布局
    ScrollView scrollView;
    //标签布局
    LinearLayout tagContainer;
    /**
     * Replaced on each successful load and then attached to productionsData.picture_sizes.
     */
    Picture_sizes pictureSizes;
    /**
     * Null until the first successful load; the avatar handler checks this, while the share
     * callbacks assume it is set once productionsData is.
     */
    Production_member_info memberInfo;
    //该作品的Id
    String productionId;
    /**
     * Created once in initListeners and shared by the like and comment handlers.
     */
    LoginPopWindows loginPopWindow;
    /**
     * Reassigned on every share tap.
     */
    SharePopWindow sharePopWindow;
    //左右两边的margin值总和
    int horizontalMargin = 0;
    //屏幕宽度
    int screenWidth = 0;
    //圆形占位图
    private FrescoImageView placeholderImage;
    /**
     * Overlay shown while a detail request is in flight.
     */
    RelativeLayout loadingLayout;
    /**
     * Null until a reply with code "200" arrives; the avatar, picture and share handlers read it.
     */
    ProductionsData productionsData;
}
