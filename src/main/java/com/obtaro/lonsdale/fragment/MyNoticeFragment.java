/*
 * Shows a paged list of works by members the user follows, fetched over HTTP, with
 * pull-to-refresh, load-more, login prompting, and per-item actions (detail, author page,
 * comments, share, follow, collect, collector list, tag). onCreateViewLazy sets the layout and
 * context, binds the views, wires the listeners, then either loads or asks the user to log in.
 * Every load goes through loadNotices, which reads the shared page counter to pick the page. Page
 * 1 replaces the shared productions list and later pages append to it. The adapter is built once
 * over that same list and notified afterwards, so click handlers always index the current
 * contents.
 */
package com.obtaro.lonsdale.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnSwipeListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.shizhefei.fragment.LazyFragment;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.BaseHisHomePageActivity;
import com.obtaro.lonsdale.activity.CollectProductionsMemberListActivity;
import com.obtaro.lonsdale.activity.CommentListActivity;
import com.obtaro.lonsdale.activity.CompleteUserInfoActivity;
import com.obtaro.lonsdale.activity.PhotoDetailActivity;
import com.obtaro.lonsdale.activity.TagListActivity;
import com.obtaro.lonsdale.adapter.MyNoticeListAdapter;
import com.obtaro.lonsdale.entries.Production_member_info;
import com.obtaro.lonsdale.entries.ProductionsData;
import com.obtaro.lonsdale.entries.mynotice.MyNoticeCollectionRoot;
import com.obtaro.lonsdale.entries.mynotice.MyNoticeRoot;
import com.obtaro.lonsdale.share.ShareToWeixin;
import com.obtaro.lonsdale.share.SinaManager;
import com.obtaro.lonsdale.view.BaseMeDividerItemDecoration;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.LoginPopWindows;
import com.obtaro.lonsdale.view.SharePopWindow;
import com.obtaro.lonsdale.view.TwitterRefreshHeaderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazy fragment that serves as both the refresh and load-more listener of its SwipeToLoadLayout,
 * so the pull gestures drive page resets and increments here.
 */
public class MyNoticeFragment extends LazyFragment implements OnLoadMoreListener,OnRefreshListener {

    RecyclerView recyclerView;
    SwipeToLoadLayout swipeLayout;
    Context context;
    RelativeLayout headerLayout;
    TextView headerText;
    ProgressBar progressBar;

    /**
     * Rebuilt on every share click for the tapped item, so it only ever holds the last one opened.
     */
    SharePopWindow sharePopWindow; //分享
    SinaManager sinaManager;
    /**
     * Id of the work to collect; the collection click sets it just before calling likeProduction,
     * which reads it.
     */
    String productionId;
    /**
     * One-based page sent to the server. onRefresh and likeProduction reset it to 1, onLoadMore
     * increments it, and loadNotices reads it to choose between replacing and appending.
     */
    int page = 1;

    /**
     * Recreated each time showLoginPopup runs; kept in a field so the delayed show can reach it.
     */
    LoginPopWindows loginPopWindow = null;

    /**
     * Created on the first non-empty response and reused afterwards, so later loads only notify
     * it.
     */
    MyNoticeListAdapter adapter = null;
    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled in place
     * rather than replaced, so the adapter keeps seeing the same list.
     */
    ArrayList<ProductionsData> productions = new ArrayList<>();

    /**
     * Pull header whose swipe callbacks drive the header text and progress bar taken from the
     * parent fragment's view.
     */
    private TwitterRefreshHeaderView refreshHeader;

    /**
     * Moves to the next page and fetches it; loadNotices appends that page because page is then
     * above 1.
     */
    @Override
    public void onLoadMore() {
        page++;
        loadNotices();
    }

    @Override
    protected void onPauseLazy() {
        // Clears any running refresh or load-more indicator when the fragment pauses, so it does
        // not stay active while no response is awaited on screen.
        if(swipeLayout.isRefreshing())swipeLayout.setRefreshing(false);
        if(swipeLayout.isLoadingMore())swipeLayout.setLoadingMore(false);
        super.onPauseLazy();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes loadNotices clear the list before adding the fresh results.
        page = 1;
        loadNotices();
    }

    /**
     * Handles no messages itself; it is used only to post the delayed login popup onto the main
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    //关注
    final void followUser(String attentionUserId){
        // Sends the followed member's id and the current user id; the server's message is shown as
        // a toast and nothing local changes.
        OkHttpUtils.post()
                .url("http://api.service.example/member_attention")
                .addParams("attention_user_id", attentionUserId)
                .addParams("user_id",getUserId())
                .build()
                .execute(new StringCallback() {
                    // Network failures are ignored here, so no toast appears.
                    @Override
                    public void onError(Call call, Exception e) {

                    }
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String message = jsonObject.getString("message");
                            // A response without a "message" key throws JSONException, which is
                            // only printed.
                            ToastUtils.show(context,message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //收藏作品
    final void likeProduction(){
        // Logged-out users get a toast and no request is sent.
        if(! UserTable.isLogin(getActivity())){
            ToastUtils.show(getActivity(), "登录之后才能收藏");
        }else {
            OkHttpUtils.post()
                    .url("http://api.service.example/like_production")
                    .addParams("production_id", productionId)
                    .addParams("user_id", getUserId())
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String s) {


                            // Parsed with fastjson into MyNoticeCollectionRoot only to show its
                            // message for 2000 ms.
                            MyNoticeCollectionRoot myNoticeCollectionRoot = JSON.parseObject(s, MyNoticeCollectionRoot.class);
                            ToastUtils.showForDuration(context,myNoticeCollectionRoot.message,2000L);
                            // Reloads from page 1 so the list reflects the changed collection
                            // state. This discards any pages appended through load-more.
                            page = 1;
                            loadNotices();
                        }
                    });
        }



    }

    /**
     * Used once at view creation: logged-in users get an immediate load, and others get the login
     * popup.
     */
    private void loadOrPromptLogin(){
        if(!UserTable.isLogin(getActivity())){
            showLoginPopup();
        }else{
            loadNotices();
        }
    }

    //显示登录窗口
    final void showLoginPopup(){
        // A fresh popup and listener are built on every call, so the earlier instance is dropped.
        loginPopWindow = new LoginPopWindows(context);
        // A successful login calls loadNotices directly with whatever page is current. The other
        // callbacks only toast, except that a new user is sent to CompleteUserInfoActivity.
        loginPopWindow.setListener(new LoginPopWindows.Listener(){

            @Override
            public void onLoginSuccess() {
                ToastUtils.show(getActivity(),"登录成功");
                loadNotices();
            }

            @Override
            public void onLoginError(String message) {
                ToastUtils.show(getActivity(),message);
            }

            @Override
            public void onNewUser() {
                ToastUtils.show(getActivity(),"去完善个人信息页");
                Intent intent = new Intent(getActivity(), CompleteUserInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCodeError(String message) {
                ToastUtils.show(getActivity(),message);
            }

            @Override
            public void getCodeSuccess() {
                ToastUtils.show(getActivity(),"验证码已发送");
            }
        });
        //登录窗口显示
        if(!loginPopWindow.isShowing()){
            // Shows the popup 500 ms later through the handler. Soft-input resize is set so the
            // keyboard shrinks the window instead of covering it. The popup is anchored at the
            // bottom centre of the swipe layout.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //软键盘弹出时调整窗口大小
                    loginPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    //显示窗口
                    loginPopWindow.showAtLocation(findViewById(R.id.swipeLayout),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }, 500);
        }
    }

    private String getUserId(){

        // Reads the stored user id from shared preferences. An empty string is the default when
        // none is saved, and it is still sent as the user_id parameter.
        return (String) SharedPreferencesUtils.get(context,"user_id","");
    }

    public void initViews() {

        // The header bar, its text and the progress bar belong to the parent fragment's view, so a
        // parent fragment with a created view is required; the list views come from this
        // fragment's own content.
        View view = getParentFragment().getView();
        headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
        headerText = (TextView) view.findViewById(R.id.headerTextView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        refreshHeader = (TwitterRefreshHeaderView) findViewById(R.id.swipe_refresh_header);
        // The bar's maximum is the refresh offset in pixels, matching the pull distance reported
        // to onMove. Example: with an offset of 200 px, a pull of y = 101 gives progress 100, half
        // full.
        progressBar.setMax(getResources().getDimensionPixelOffset(R.dimen.refresh_offset));

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        // These ids must exist in fragment_my_notice; setListeners dereferences both views without
        // checks.
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new BaseMeDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));


    }

    public void setListeners() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // Auto-triggers load-more when scrolling stops at the bottom, in addition to the layout's
        // own pull-up gesture.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 asks whether the list can still scroll downward. False means the
                // last item is fully reached, so loading more is switched on, which calls
                // onLoadMore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeLayout.setLoadingMore(true);
                }
            }
        });

        // Posted so it runs after the layout is attached and measured. Switching refreshing on
        // makes SwipeToLoadLayout call onRefresh, which loads page 1.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                // Only logged-in users get the automatic refresh. Combined with loadOrPromptLogin
                // in onCreateViewLazy, a logged-in user triggers two page-1 requests at start.
                if(UserTable.isLogin(getActivity())){
                    swipeLayout.setRefreshing(true);
                }

            }
        });

        // Maps the pull phases onto the parent's header: shown with a hint while pulling and
        // releasing, shown with a loading text while refreshing, hidden on completion.
        refreshHeader.setOnSwipeListener(new OnSwipeListener() {
            @Override
            public void onPrepare() {
                headerLayout.setVisibility(View.VISIBLE);
                headerText.setText("下拉可以刷新");

            }

            @Override
            public void onMove(int y) {
                // Subtracts one from the pull distance; see the max set in initViews for the
                // scale.
                progressBar.setProgress(y - 1);
            }

            @Override
            public void onRefresh() {
                headerLayout.setVisibility(View.VISIBLE);
                headerText.setText("正在刷新数据中...");
            }

            @Override
            public void onRelease() {
                headerLayout.setVisibility(View.VISIBLE);
                headerText.setText("松开立即刷新");

            }

            @Override
            public void onComplete() {
                // Hiding the header on completion is the only place it is taken away; onReset
                // leaves it as it is.
                headerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onReset() {

            }

        });

    }

    public void loadNotices(){
        // Posts the current page and user id. Both callbacks end by stopping the refresh and
        // load-more indicators, so the layout is never left spinning after a response or a
        // failure.
        OkHttpUtils.post()
                .url("http://api.service.example/my_attention_member_production")
                .addParams("page",page+"")
                .addParams("user_id",getUserId())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the list and page counter are left untouched.
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);

                    }

                    @Override
                    public void onResponse(String s) {
                        // Login is checked only after the response arrives. A user who logged out
                        // meanwhile gets a toast and the popup, the list is not changed, and the
                        // indicators are stopped before returning.
                        if (!UserTable.isLogin(getActivity())) {
                            ToastUtils.show(getActivity(), "您还没有登录");
                            showLoginPopup();
                            swipeLayout.setRefreshing(false);
                            swipeLayout.setLoadingMore(false);
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optString returns an empty string for a missing key instead of
                            // throwing, so only malformed JSON reaches the catch.
                            String data = jsonObject.optString("data");
                            String message = jsonObject.optString("message");
                            // An empty data array, compared as raw text, means no results. The
                            // server message is shown and the list and adapter stay unchanged;
                            // page is not rolled back after a load-more.
                            if (data.equals("[]")) {
                                ToastUtils.show(context, message);
                            } else {

                                // The full response is parsed again with fastjson into typed
                                // entries; data.item holds the works for this page.
                                MyNoticeRoot myNoticeRoot = JSON.parseObject(s, MyNoticeRoot.class);

                                Log.e("MyNotice",s);
                                // Page 1 replaces the contents, and later pages append only when
                                // they bring items. Example: 10 shown, load-more returns 10 → 20;
                                // refresh returns 10 → 10.
                                if (page == 1) {
                                    if (productions.size() > 0) productions.clear();

                                    productions.addAll(myNoticeRoot.data.item);
                                } else {
                                    // An empty later page leaves the list as it is, but
                                    // notifyDataSetChanged still runs below.
                                    if (myNoticeRoot.data.item.size() > 0)
                                        productions.addAll(myNoticeRoot.data.item);
                                }

                                // The adapter keeps the productions reference, so after the first
                                // load only a notify is needed. The click listeners below are set
                                // again on every non-empty response.
                                if (adapter == null) {
                                    adapter = new MyNoticeListAdapter(getContext(), productions);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                //图片点击
                                adapter.setOnRecyclerViewListener(new MyNoticeListAdapter.OnRecyclerViewListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
                                        // A null picture is passed as an empty string; the sizes
                                        // are read without a null check on picture_sizes.
                                        intent.putExtra("pictureUrl", productions.get(position).picture == null ? "" : productions.get(position).picture);
                                        intent.putExtra("picturewidth", productions.get(position).picture_sizes.width);
                                        intent.putExtra("pictureheight", productions.get(position).picture_sizes.height);
                                        startActivity(intent);
                                    }
                                });
                                //头像点击
                                adapter.setOnProductionUserClickListener(new MyNoticeListAdapter.OnProductionUserClickListener() {
                                    @Override
                                    public void onProductionUserClick(int position) {

                                        // Reads the list at click time, so the position must still
                                        // be valid against the current contents.
                                        ProductionsData bean = productions.get(position);

                                        Production_member_info production_member_info = bean.production_member_info;

                                        Intent intent = new Intent(getActivity(), BaseHisHomePageActivity.class);
                                        String hisusername = production_member_info.username;
                                        String hisuserid = production_member_info.id;
                                        String hisface = production_member_info.face;
                                        String hisfans_total = production_member_info.fans_total + "";
                                        String hisproduction_total = production_member_info.production_total + "";
                                        String hisrank_icon = production_member_info.rank_icon;
                                        String hisbackground = production_member_info.background;
                                        intent.putExtra("hisusername", hisusername);
                                        intent.putExtra("hisuserid", hisuserid);
                                        intent.putExtra("hisface", hisface);
                                        intent.putExtra("hisfans_total", hisfans_total);
                                        intent.putExtra("hisproduction_total", hisproduction_total);
                                        intent.putExtra("hisrank_icon", hisrank_icon);
                                        intent.putExtra("hisbackground", hisbackground);
                                        // Passes the author's profile fields, with the totals
                                        // turned into strings, plus whether the user already
                                        // follows this author.
                                        intent.putExtra("is_attention",bean.is_attention);

                                        startActivity(intent);
                                    }
                                });
                                //评论点击
                                adapter.setOnCommentListener(new MyNoticeListAdapter.OnCommentListener() {
                                    @Override
                                    public void onCommentClick(int position) {
                                        Intent intent = new Intent(getActivity(), CommentListActivity.class);
                                        // The comment list and the collector list below both
                                        // receive only the work id under production_id.
                                        intent.putExtra("production_id", productions.get(position).id);
                                        startActivity(intent);
                                    }
                                });
                                //分享点击
                                adapter.setOnShareListener(new MyNoticeListAdapter.OnShareListener() {
                                    @Override
                                    public void onShareClick(final int position) {

                                        // position is final so the share-window callbacks can
                                        // still read it after this method returns.
                                        sharePopWindow = new SharePopWindow(context, productions.get(position));
                                        sharePopWindow.showAtLocation(swipeLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                        sharePopWindow.setClickListener(new SharePopWindow.IOnClickListener() {
                                            // Follows the work's author by member id through
                                            // followUser.
                                            @Override
                                            public void onFollowClick() {
                                                //关注
                                                followUser(productions.get(position).production_member_info.id);

                                            }
                                            @Override
                                            public void onFirstIconClick() {
                                                ToastUtils.show(context, "点击了QQ分享");

                                            }
                                            @Override
                                            public void onSecondIconClick() {
                                                //新浪分享
                                                sinaManager = new SinaManager(context, null);
                                                // Shares plain text naming the author together with
                                                // a page link built from the work id.
                                                sinaManager.shareText("来自" + productions.get(position).production_member_info.username + "的作品 ，分享自户外旅行摄影大赛官方APP__旅行拍拍" + "http://www.service.example/item/" + productions.get(position).id + ".html");
                                            }

                                            @Override
                                            public void onThirdIconClick() {
                                                //微信分享
                                                ShareToWeixin shareToWeixin = new ShareToWeixin(context);
                                                // The boolean argument is false here and true in the
                                                // moments share below; the other arguments are the
                                                // same.
                                                shareToWeixin.shareWebpage(context, "http://www.service.example/item/" + productions.get(position).id + ".html", "来自" + productions.get(position).production_member_info.username + "的作品 ，分享自户外旅行摄影大赛官方APP__旅行拍拍", productions.get(position).picture, false, "http://www.service.example/item/" + productions.get(position).id + ".html");

                                            }

                                            @Override
                                            public void onFourthIconClick() {
                                                //朋友圈分享
                                                ShareToWeixin shareCircle = new ShareToWeixin(context);
                                                // Same page link, title and picture as the chat
                                                // share, with the flag set to true.
                                                shareCircle.shareWebpage(context, "http://www.service.example/item/" + productions.get(position).id + ".html", "来自" + productions.get(position).production_member_info.username + "的作品 ，分享自户外旅行摄影大赛官方APP__旅行拍拍", productions.get(position).picture, true, "http://www.service.example/item/" + productions.get(position).id + ".html");
                                            }
                                        });
                                    }
                                });
                                //收藏点击
                                adapter.setOnCollectionListener(new MyNoticeListAdapter.OnCollectionListener() {
                                    @Override
                                    public void onCollectionClick(int position) {
                                        // Must be set before likeProduction runs, because that
                                        // method sends whatever productionId currently holds.
                                        productionId = productions.get(position).id;

                                        likeProduction();
                                    }
                                });
                                //收藏数点击
                                adapter.setOnCollectNumberListener(new MyNoticeListAdapter.OnCollectNumberListener() {
                                    @Override
                                    public void onCollectNumberClick(int position) {
                                        Intent intent = new Intent(getActivity(), CollectProductionsMemberListActivity.class);
                                        intent.putExtra("production_id", productions.get(position).id);
                                        startActivity(intent);
                                    }
                                });
                                //tag点击
                                adapter.setOnTagClickListener(new MyNoticeListAdapter.OnTagClickListener() {
                                    @Override
                                    public void onTagClick(View v) {
                                        // Only TextView tags are handled. The tag name is the
                                        // visible text, and the tag id is the view's tag object
                                        // cast to String.
                                        if (v instanceof TextView) {
                                            TextView textView = (TextView) v;

                                            String tagName = textView.getText().toString();
                                            // A tag object that is not a String would throw
                                            // ClassCastException here.
                                            String tagId = (String) textView.getTag();

                                            Intent intent = new Intent(getActivity(), TagListActivity.class);
                                            intent.putExtra("tagName", tagName);
                                            intent.putExtra("tagId", tagId);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also reached after a JSONException, so a malformed body still stops the
                        // indicators.
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);

                    }
                });


    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The content view must be set before initViews, which finds the list and swipe layout
        // inside it. context must also be assigned before initViews, which builds the layout
        // manager with it.
        setContentView(R.layout.fragment_my_notice);
        context = getActivity();
        initViews();
        setListeners();

        // Runs after setListeners so that a login-success reload finds the swipe layout wired.
        loadOrPromptLogin();
    }
}
