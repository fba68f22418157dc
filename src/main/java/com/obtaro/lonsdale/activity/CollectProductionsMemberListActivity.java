/*
 * Shows a paged list of members linked to one production id, fetched from a remote endpoint and
 * shown in a RecyclerView inside a SwipeToLoadLayout. onCreate reads the production id, builds the
 * views, then registers listeners; the posted runnable puts the layout into its refreshing state,
 * and the first load relies on the layout reporting that to onRefresh. onRefresh and onLoadMore
 * only set page and call getData, whose callback either replaces the list (page 1) or appends to
 * it. The fields page, members and adapter are shared by these callbacks, so every path that
 * reloads sets page before calling getData.
 */
package com.obtaro.lonsdale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.adapter.LikeMemberListAdapter;
import com.obtaro.lonsdale.entries.Member;
import com.obtaro.lonsdale.view.BaseMeDividerItemDecoration;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.CommonBar;
import com.obtaro.lonsdale.view.LoginPopWindows;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing both listener interfaces lets registerListener pass this activity straight to
 * swipeToLoadLayout as its refresh and load-more handler.
 */
public class CollectProductionsMemberListActivity extends Activity implements OnLoadMoreListener, OnRefreshListener {

    private static final String TAG = CollectProductionsMemberListActivity.class.getSimpleName();
    Context context;
    /**
     * Overwritten in onCreate by the intent extra, so the empty default only lasts until then.
     */
    private String productionId = "";
    RecyclerView recyclerView;
    SwipeToLoadLayout swipeToLoadLayout;
    private CommonBar commonBar;
    LikeMemberListAdapter adapter;
    /**
     * One-based page number sent with every request: onRefresh and attentionUser reset it to 1,
     * onLoadMore raises it, and a failed request steps it back.
     */
    int page = 1;
    /**
     * The list the adapter displays; a page-1 response swaps in a new list, which is why the
     * adapter is rebuilt in that case.
     */
    List<Member> members = new ArrayList<>();
    
    private LoginPopWindows loginPopWindow;

    /**
     * When logged in, posts an attention request for user_id and, on a parsable reply, toasts the
     * server message and reloads from page 1 so each row's is_attention comes from the server
     * again; otherwise it opens a login popup and sends nothing.
     */
    final void attentionUser(String user_id) {
        if (UserTable.isLoggedIn(context)) {
            OkHttpUtils.post().url("http://api.sample-host.example/member_attention")
                    .addParams("attention_user_id", user_id)
                    .addParams("user_id", UserTable.getUserId(context))
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        // getString throws if "message" is absent, so the catch below is reached
                        // and no reload happens.
                        JSONObject json_obj = new JSONObject(response);
                        String message = json_obj.getString("message");
                        ToastUtils.showShort(context, message);
                        // Setting page to 1 first makes getData take its replace branch,
                        // rebuilding the whole list and adapter.
                        page = 1;
                        getData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {

                }
            });
        } else {
            // A new popup is built on every call made while logged out; the listener only shows
            // toasts, and for a new user also opens CompleteUserInfoActivity.
            loginPopWindow = new LoginPopWindows(context);
            loginPopWindow.setListener(new LoginPopWindows.Listener() {
                @Override
                public void onLoginSuccess() {
                    ToastUtils.showShort(context, "登录成功");
                }

                @Override
                public void onCodeError(String message) {
                    ToastUtils.showShort(context, message);
                }

                @Override
                public void onNewUser() {
                    ToastUtils.showShort(context, "去完善个人信息页");
                    Intent intent = new Intent(context, CompleteUserInfoActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onLoginError(String message) {
                    ToastUtils.showShort(context, message);
                }

                @Override
                public void getCodeSuccess() {
                    ToastUtils.showShort(context, "验证码已发送");
                }
            });
            // Shows the popup only while the activity is not finishing and the popup is not
            // already showing, so repeated taps do not stack windows.
            if (!isFinishing() && !loginPopWindow.isShowing()) {
                loginPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Anchored to the parentLayout view at bottom centre with zero offset;
                // adjust-resize lets the keyboard push the popup up.
                loginPopWindow.showAtLocation((View) findViewById(R.id.parentLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    /**
     * Posts user_id, production_id and the current page; the reply either replaces or extends
     * members depending on page.
     */
    public void getData() {
        OkHttpUtils.post().url("http://api.sample-host.example/collect_production_member")
                .addParams("user_id", UserTable.getUserId(context))
                .addParams("production_id", productionId)
                .addParams("page", "" + page)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // Both spinners are cleared before parsing, so they stop even when the reply is
                // rejected or unparsable.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                try {
                    JSONObject json_obj = new JSONObject(response);
                    // optString yields "" when a key is missing, so only a literal "200" code
                    // changes the list; any other code leaves it as it was.
                    String code = json_obj.optString("code");
                    String message = json_obj.optString("message");
                    if (code.equals("200")) {
                        // A reply without data or item throws here, is caught below, and leaves
                        // the list unchanged.
                        JSONArray array = json_obj.getJSONObject("data").getJSONArray("item");
                        if (page == 1) {
                            members = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                Member member = new Member();
                                // user_id and is_attention come from the item itself, the
                                // remaining fields from its nested member_info object; optInt
                                // gives 0 when is_attention is missing.
                                member.user_id = array.optJSONObject(i).optString("user_id");
                                member.face = array.optJSONObject(i).optJSONObject("member_info").optString("face");
                                member.username = array.optJSONObject(i).optJSONObject("member_info").optString("username");
                                member.fans_total = array.optJSONObject(i).optJSONObject("member_info").optString("fans_total");
                                member.production_total = array.optJSONObject(i).optJSONObject("member_info").optString("production_total");
                                member.is_attention = array.optJSONObject(i).optInt("is_attention");
                                member.rank_icon = array.optJSONObject(i).optJSONObject("member_info").optString("rank_icon");
                                member.rank_name = array.optJSONObject(i).optJSONObject("member_info").optString("rank_name");
                                member.background = array.optJSONObject(i).optJSONObject("member_info").optString("background");
                                members.add(member);
                            }
                            // A fresh adapter is needed because members now points at a new list
                            // the old adapter does not hold.
                            adapter = new LikeMemberListAdapter(context, members);
                            recyclerView.setAdapter(adapter);
                        } else {
                            // Appends to the list the current adapter already holds; for example
                            // 10 rows plus a second page of 10 gives 20, then notifyDataSetChanged
                            // redraws all of them.
                            for (int i = 0; i < array.length(); i++) {
                                Member member = new Member();
                                member.user_id = array.optJSONObject(i).optString("user_id");
                                member.face = array.optJSONObject(i).optJSONObject("member_info").optString("face");
                                member.username = array.optJSONObject(i).optJSONObject("member_info").optString("username");
                                member.fans_total = array.optJSONObject(i).optJSONObject("member_info").optString("fans_total");
                                member.production_total = array.optJSONObject(i).optJSONObject("member_info").optString("production_total");
                                member.is_attention = array.optJSONObject(i).optInt("is_attention");
                                member.rank_icon = array.optJSONObject(i).optJSONObject("member_info").optString("rank_icon");
                                member.rank_name = array.optJSONObject(i).optJSONObject("member_info").optString("rank_name");
                                member.background = array.optJSONObject(i).optJSONObject("member_info").optString("background");
                                members.add(member);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Listeners are set again after every successful load so a newly created
                        // adapter also gets them; they read members at click time, so positions
                        // index the current list.
                        adapter.setOnRecyclerViewListener(new LikeMemberListAdapter.OnRecyclerViewListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Passes the tapped member's fields as extras to the profile
                                // screen.
                                Intent intent = new Intent(context, BaseHisHomePageActivity.class);
                                String hisusername = members.get(position).username;
                                String hisuser_id = members.get(position).user_id;
                                String hisface = members.get(position).face;
                                String hisfans_total = members.get(position).fans_total;
                                String hisproduction_total = members.get(position).production_total;
                                String hisrank_icon = members.get(position).rank_icon;
                                String hisbackground = members.get(position).background;
                                int is_attention = members.get(position).is_attention;
                                intent.putExtra("hisusername", hisusername);
                                intent.putExtra("hisuserid", hisuser_id);
                                intent.putExtra("hisface", hisface);
                                intent.putExtra("hisfans_total", hisfans_total);
                                intent.putExtra("hisproduction_total", hisproduction_total);
                                intent.putExtra("hisrank_icon", hisrank_icon);
                                intent.putExtra("hisbackground", hisbackground);
                                intent.putExtra("is_attention", is_attention);
                                startActivity(intent);
                            }
                        });

                        adapter.setOnAttentionListener(new LikeMemberListAdapter.OnAttentionListener() {
                            @Override
                            public void onAttentionClick(int pos) {
                                // Sends the attention request for the member at the clicked
                                // position.
                                attentionUser(members.get(pos).user_id);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // Undoes the increment made by onLoadMore so the next load-more asks for the same
                // page again; for example, a failed page 2 sets page back to 1 and the next
                // onLoadMore asks for 2 again. A failed page 1 keeps page at 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Must run after setContentView, because it looks up views, and before registerListener, which
     * uses recyclerView and swipeToLoadLayout.
     */
    public void initUI() {
        commonBar = (CommonBar) findViewById(R.id.common_bar);
        commonBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // swipe_target is the id SwipeToLoadLayout uses for its scrolling content view.
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new BaseMeDividerItemDecoration(context, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_list);
        // Set before initUI because the layout manager and divider decoration are built from
        // context.
        context = this;
        // getStringExtra returns null when the extra is absent, so productionId may be null here.
        productionId = getIntent().getStringExtra("production_id");
        initUI();
        registerListener();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; onError lowers it again if the request fails.
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        // Back to the first page, so the response replaces the list instead of appending.
        page = 1;
        getData();
    }

    public void registerListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // When scrolling stops and the list cannot scroll further down (direction 1), the layout
        // is switched into its loading-more state.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //已滚动到底部时加载更多
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });

        // Posting defers the refresh until the layout has been attached and laid out, so the
        // refreshing state is set on a measured view.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }
}
