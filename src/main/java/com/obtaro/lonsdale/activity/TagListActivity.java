/*
 * Shows a paged, pull-to-refresh list of productions for one tag, whose name and id come in as
 * intent extras. Pages are fetched over HTTP and merged into a shared productions list that backs
 * the adapter. onCreate builds the views, wires the swipe layout to onRefresh and onLoadMore, and
 * requests page 1. Refresh and load-more both set the page field and call requestListData, whose
 * callback replaces or appends items, updates the activity fields behind the floating button, and
 * attaches per-row handlers. Row actions open detail, comment, profile or tag screens, show a
 * share popup, or like a production after an optional login popup, which then reloads page 1.
 */
package com.obtaro.lonsdale.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnono.permission.util.lib.PermissionUtil;
import com.elnono.permission.util.lib.callback.PermissionResultAdapter;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.adapter.TagListAdapter;
import com.obtaro.lonsdale.entries.Production_member_info;
import com.obtaro.lonsdale.entries.ProductionsData;
import com.obtaro.lonsdale.entries.mynotice.MyNoticeCollectionRoot;
import com.obtaro.lonsdale.entries.taglist.TagActivityItem;
import com.obtaro.lonsdale.entries.taglist.TagListRoot;
import com.obtaro.lonsdale.share.ShareToWeixin;
import com.obtaro.lonsdale.share.SinaManager;
import com.obtaro.lonsdale.view.BaseMeDividerItemDecoration;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.CommonBar;
import com.obtaro.lonsdale.view.LoginPopWindows;
import com.obtaro.lonsdale.view.SharePopWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TagListActivity extends Activity implements OnLoadMoreListener, OnRefreshListener {
    static final String TAG=TagListActivity.class.getSimpleName();
    Context context;
    /**
     * The list handed to the adapter; requestListData clears it for page 1 and appends to it for
     * later pages, and every row callback indexes into it by adapter position at click time.
     */
    ArrayList<ProductionsData> productions=new ArrayList<>();
    /**
     * Page number sent to the server; onRefresh resets it to 1, onLoadMore adds 1, and a failed
     * request above page 1 steps it back so the next load asks for the same page again.
     */
    int page=1;
    /**
     * The activity fields below keep their initial values until a response carries a non-empty
     * activity_item; the button click compares isFormAddition with "1" to pick between the form
     * screen and the photo picker.
     */
    String activityStatus="-100";
    String isFormAddition="-100";
    String connectorFormValue="0";
    String activityId="";
    String activityTitle="";
    SinaManager sinaManager;
    SharePopWindow sharePopWindow;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /*
         * 关注用户
         */
    final void followAttention(String attentionUserId){
        // Posts the author's id together with the saved user id and toasts the server's message
        // field; a body that is not JSON or has no message only prints the stack trace, and a
        // network failure shows nothing.
        OkHttpUtils.post()
                .url("http://api.sample.example/member_attention")
                .addParams("attention_user_id", attentionUserId)
                .addParams("user_id", getSavedUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String message=jsonObject.getString("message");
                            ToastUtils.showShort(context,message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });

    }
    SwipeToLoadLayout swipeToLoadLayout;
    RecyclerView recyclerView;
    ImageView activityButton;
    /**
     * Created lazily by the first successful list response, so it stays null until a page with
     * code 200 has been applied.
     */
    TagListAdapter adapter;
    private CommonBar commonBar;
    /**
     * Must run before initListeners, which uses the views found here; it also reads the tag
     * extras, and tagId becomes the t parameter of every list request.
     */
    private void initViews(){
        activityButton=(ImageView)findViewById(R.id.activity_button);
        commonBar=(CommonBar)findViewById(R.id.listCommonBar);
        tagName=getIntent().getStringExtra("tagName");
        tagId=getIntent().getStringExtra("tagId");
        commonBar.setCenterText(tagName);
        commonBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView=(RecyclerView)findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new BaseMeDividerItemDecoration(
                context, LinearLayoutManager.VERTICAL));
    }
    /**
     * Registers this activity as both refresh and load-more listener, so the swipe layout's
     * gestures end up in onRefresh and onLoadMore.
     */
    private void initListeners() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // dont fire when recycler view is scrolling
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
        // Posted so it runs after the layout is attached; only logged-in users see the refresh
        // animation, while onCreate already requests page 1 for everyone.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                if(UserTable.isLoggedIn(TagListActivity.this)){
                    swipeToLoadLayout.setRefreshing(true);
                }

            }
        });
        activityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isFormAddition "1" the form screen opens with the form value and activity
                // id from the last response; otherwise the photo picker opens only once the
                // permissions are granted, and denial does nothing.
                if(TextUtils.equals("1",isFormAddition)){
                    Intent intent=new Intent();
                    intent.putExtra("connector_form_value",connectorFormValue);
                    intent.putExtra("activity_id",activityId);
                    intent.setClass(TagListActivity.this,MatchFillInfoActivity.class);
                    startActivity(intent);
                }else{
                 PermissionUtil.getInstance().request(new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResultAdapter() {
                     @Override
                     public void onPermissionGranted(String... permissions) {
                         Intent intent=new Intent();
                         intent.putExtra("matchName",activityTitle);
                         intent.setClass(TagListActivity.this,PublicSelectActivity.class);
                         startActivity(intent);
                     }
                     @Override
                     public void onPermissionDenied(String... permissions) {}
                     @Override
                     public void onPermissionNeverAskAgain(String... permissions) {}
                 });
                }
            }
        });
    }
    /**
     * Set by the collection listener just before checkLoginThenLike, and read by likeProduction,
     * possibly only after the login popup has succeeded.
     */
    String productionId;
    /*
         * 点击收藏
         */
    final void checkLoginThenLike(){
        // Logged-in users like at once; others get a toast and a login popup anchored at the
        // bottom of the swipe layout, whose success callback likes the same production, while a
        // new user is sent to CompleteUserInfoActivity without liking.
        if(UserTable.isLoggedIn(this)){
            likeProduction();
        }else{
            ToastUtils.showShort(context,"您还没有登录");
            LoginPopWindows loginPopWindows = new LoginPopWindows(context);
            loginPopWindows.setListener(new LoginPopWindows.Listener() {
                @Override
                public void onLoginSuccess() {
                    ToastUtils.showShort(context,"登录成功");
                    likeProduction();
                }

                @Override
                public void onCodeError(String message) {
                    ToastUtils.showShort(context,message);
                }

                @Override
                public void onNewUser() {
                    ToastUtils.showShort(context,"去完善个人信息页");
                    Intent intent=new Intent(context,CompleteUserInfoActivity.class);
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
            if(!loginPopWindows.isShowing())
                loginPopWindows.showAtLocation((View) findViewById(R.id.swipeToLoadLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        }
    }
    final void likeProduction(){
        // Checked again because the login popup callback also calls this; without a stored login
        // nothing is sent.
        if(UserTable.isLoggedIn(this)){
            OkHttpUtils.post()
                    .url("http://api.sample.example/like_production")
                    .addParams("production_id", productionId)
                    .addParams("user_id", getSavedUserId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            // The response is parsed with the collection-notice model only to read
                            // its message, which is toasted at most once per 2000 ms interval.
                            MyNoticeCollectionRoot root=JSON.parseObject(response,MyNoticeCollectionRoot.class);
                            ToastUtils.showToastWithInterval(context, root.message, 2000L);
                            // Goes back to page 1 and reloads, so the list is cleared and refilled
                            // from the server after each like.
                            page=1;
                            requestListData();
                        }

                        @Override
                        public void onError(Call call, Exception e) {

                        }
                    });
        }
    }
    private String getSavedUserId(){
        // Returns the user id saved in preferences, or "" when none is stored; the cast assumes
        // the stored value is a String.
        return (String) SharedPreferencesUtils.loadValue(context,"user_id","");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taglistactivity);
        context=this;
        initViews();
        initListeners();
        // The first page is requested here whether or not the user is logged in.
        requestListData();
    }
    @Override
    public void onLoadMore() {
        // Advances to the next page; the response appends its items, and onError steps the counter
        // back if the request fails.
        page=page+1;
        requestListData();
    }
    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, which makes the response replace the whole list.
        page=1;
        requestListData();
    }
    private String tagName;
    private String tagId;
    /**
     * Shared by onCreate, refresh, load-more and likes; the callback reads the page field at
     * response time to decide between replacing and appending.
     */
    public void requestListData(){
        OkHttpUtils.post()
                .url("http://api.sample.example/get_tag_production")
                .addParams("page", page + "")
                .addParams("t", tagId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            int code= jsonObject.optInt("code");
                            // Only code 200 touches the list and the activity fields; any other
                            // code leaves them as they were but still stops both spinners below.
                            if(code==200){
                                TagListRoot root=JSON.parseObject(response,TagListRoot.class);
                                // Page 1 replaces the list, so a refresh after three loaded pages
                                // keeps only the new first page; later pages append and an empty
                                // later page leaves the list unchanged.
                                if(page==1){
                                    if(productions.size()>0)
                                        productions.clear();
                                    productions.addAll(root.data.item);
                                }else{
                                    if(root.data.item.size()>0){
                                        productions.addAll(root.data.item);
                                    }
                                }
                                // activityId comes from the first item of this page, and
                                // activity_item is compared as a raw string: "[]" means no
                                // activity and the button is shown, otherwise it is parsed and the
                                // button shows only when activity_status is 1.
                                activityId=root.data.item.get(0).activity_id;
                                if(!root.data.activity_item.equals("[]")){
                                    TagActivityItem item=JSON.parseObject(root.data.activity_item,TagActivityItem.class);
                                    activityStatus=String.valueOf(item.activity_status);
                                    isFormAddition=String.valueOf(item.is_form_addition);
                                    connectorFormValue=item.connector_form_value;
                                    activityTitle=item.title;
                                    if(TextUtils.equals("1",activityStatus))
                                        activityButton.setVisibility(View.VISIBLE);
                                    else
                                        activityButton.setVisibility(View.GONE);
                                }else{
                                    activityButton.setVisibility(View.VISIBLE);
                                }
                                // The adapter is built once around the shared list; later
                                // responses hand it the same list and ask for a full redraw.
                                if(adapter==null){
                                    adapter=new TagListAdapter(context,productions);
                                    recyclerView.setAdapter(adapter);
                                }else{
                                    adapter.setProductions(productions);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }catch (Exception e){
                            // Any exception while parsing or applying the page lands here, is
                            // logged, and shows a toast; the code then goes on to the listener
                            // setup and the spinner reset below.
                            e.printStackTrace();
                            Trace.log(TAG,"json Exception:"+e);
                            ToastUtils.showShort(context, "没有了");
                        }
                        // the adapter is only created once a page has been loaded successfully
                        if(adapter!=null){
                        // The listeners are set again after every response once the adapter
                        // exists; each reads productions at click time, so positions map to the
                        // current list.
                        adapter.setOnRecyclerViewListener(new TagListAdapter.OnRecyclerViewListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent=new Intent(context,PhotoDetailActivity.class);
                                // A null picture is sent as "", and the picture size goes along
                                // with it.
                                intent.putExtra("pictureUrl",productions.get(position).picture==null?"":productions.get(position).picture);
                                intent.putExtra("picturewidth",productions.get(position).picture_sizes.width);
                                intent.putExtra("pictureheight",productions.get(position).picture_sizes.height);
                                startActivity(intent);
                            }
                        });
                        adapter.setOnCommentListener(new TagListAdapter.OnCommentListener() {
                            @Override
                            public void onComment(int position) {
                                Intent intent=new Intent(context,CommentListActivity.class);
                                intent.putExtra("production_id",productions.get(position).id);
                                startActivity(intent);
                            }
                        });
                        adapter.setOnShareListener(new TagListAdapter.OnShareListener() {
                            @Override
                            public void onShare(final int position) {
                                // A new share popup is built for the tapped row and shown at the
                                // bottom of the swipe layout; its buttons use the row captured in
                                // position.
                                sharePopWindow=new SharePopWindow(context, productions.get(position));
                                sharePopWindow.showAtLocation(swipeToLoadLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                sharePopWindow.setClickListener(new SharePopWindow.IOnClickListener() {
                                    @Override
                                    public void onFollowClick() {
                                        // Follows the author of the shared production through
                                        // followAttention.
                                        followAttention(productions.get(position).production_member_info.id);
                                    }

                                    @Override
                                    public void onFirstIconClick() {
                                        ToastUtils.showShort(context,"点击了QQ分享");
                                    }

                                    @Override
                                    public void onSecondIconClick() {
                                        // Shares a text that joins the author's username with the
                                        // item page URL built from the production id.
                                        sinaManager = new SinaManager(context,null);
                                        sinaManager.shareText("来自"+productions.get(position).production_member_info.username+"的作品 ，分享自户外旅行摄影大赛官方APP__旅行拍拍"
                                                +"http://www.sample.example/item/"+productions.get(position).id+".html");
                                    }

                                    @Override
                                    public void onThirdIconClick() {
                                        // The third and fourth icons make the same image and
                                        // webpage calls and differ only in the boolean passed,
                                        // false here and true for the fourth.
                                        ShareToWeixin shareToWeixin = new ShareToWeixin(context);
                                        shareToWeixin.shareImage(context,productions.get(position).production_member_info.face, productions.get(position).title, false);
                                        shareToWeixin.shareWebpage(context,"http://www.sample.example/item/"+productions.get(position).id+".html",
                                                "来自"+productions.get(position).production_member_info.username+"的作品 ，分享自户外旅行摄影大赛官方APP__旅行拍拍",
                                                productions.get(position).picture,
                                                false,"http://www.sample.example/item/"+productions.get(position).id+".html");}

                                    @Override
                                    public void onFourthIconClick() {
                                        ShareToWeixin shareToWeixin = new ShareToWeixin(context);
                                        shareToWeixin.shareImage(context,productions.get(position).production_member_info.face, productions.get(position).title, true);
                                        shareToWeixin.shareWebpage(context,"http://www.sample.example/item/"+productions.get(position).id+".html",
                                                "来自"+productions.get(position).production_member_info.username+"的作品 ，分享自户外旅行摄影大赛官方APP__旅行拍拍",
                                                productions.get(position).picture,
                                                true,"http://www.sample.example/item/"+productions.get(position).id+".html");
                                    }
                                });
                            }
                        });
                        adapter.setOnCollectionListener(new TagListAdapter.OnCollectionListener() {
                            @Override
                            public void onCollect(int position) {
                                // Stored before the login check because likeProduction reads this
                                // field rather than taking a parameter.
                                productionId=productions.get(position).id;
                                checkLoginThenLike();
                            }
                        });
                        adapter.setOnTagClickListener(new TagListAdapter.OnTagClickListener() {
                            @Override
                            public void onTagClick(View v) {
                                // Tag views are TextViews whose text is the tag name and whose
                                // view tag holds the tag id; a new instance of this activity opens
                                // for that tag, and other views are ignored.
                                if(v instanceof TextView){
                                    TextView textView=(TextView)v;
                                    String tagName=textView.getText().toString();
                                    String tagId=(String)textView.getTag();
                                    Intent intent=new Intent(TagListActivity.this,TagListActivity.class);
                                    intent.putExtra("tagName",tagName);
                                    intent.putExtra("tagId",tagId);
                                    startActivity(intent);
                                }
                            }
                        });
                        adapter.setOnHeadIconClickListener(new TagListAdapter.OnHeadIconClickListener() {
                            @Override
                            public void onHeadIconClick(int position) {
                                // Copies the author's fields into his* extras for the profile
                                // screen, with the fan and production counts turned into strings.
                                ProductionsData data=productions.get(position);
                                Production_member_info production_member_info=data.production_member_info;
                                Intent intent = new Intent(TagListActivity.this, BaseHisHomePageActivity.class);
                                String  username = production_member_info.username;
                                String  userid = production_member_info.id;
                                String  face = production_member_info.face;
                                String  fans_total = production_member_info.fans_total+"";
                                String  production_total = production_member_info.production_total+"";
                                String  rank_icon = production_member_info.rank_icon;
                                String  background = production_member_info.background;
                                intent.putExtra("hisusername",username);
                                intent.putExtra("hisuserid",userid);
                                intent.putExtra("hisface",face);
                                intent.putExtra("hisfans_total",fans_total);
                                intent.putExtra("hisproduction_total",production_total);
                                intent.putExtra("hisrank_icon",rank_icon);
                                intent.putExtra("hisbackground",background);
                                intent.putExtra("is_attention",data.is_attention);
                                startActivity(intent);
                            }
                        });
                        }
                        // Both spinners are stopped on every response, whether or not it was
                        // applied.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // Page 1 is never decremented, so a failed refresh keeps page at 1.
                        if(page>1)
                            page--;
                    }
                });
    }
}
