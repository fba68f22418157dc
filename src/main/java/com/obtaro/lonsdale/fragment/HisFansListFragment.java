/*
 * Shows, in a list, the users who follow the account whose id was passed to newInstance, fetched
 * page by page from a remote endpoint along with the logged-in user's id. onCreateView finds the
 * list, and onActivityCreated looks up the swipe layout in the host activity, attaches scroll and
 * divider handling, then calls onRefresh to load page 1 through getData. getData's callback builds
 * a new list and adapter for page 1 and appends for later pages. The page, hasMore and loading
 * fields coordinate the scroll listener, loadNextPage and that callback. Row taps open
 * BaseHisHomePageActivity, and follow taps post a follow request that reloads from page 1 on
 * success.
 */
package com.obtaro.lonsdale.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperRecyclerView;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.BaseHisHomePageActivity;
import com.obtaro.lonsdale.adapter.MyAttentionUserAdapter;
import com.obtaro.lonsdale.entries.User;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.BaseMeDividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：他人首页的粉丝列表
 */


public class HisFansListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Tag for the Trace.log line written when a later page has no items.
     */
    static final String TAG = HisFansListFragment.class.getSimpleName();

    /**
     * Puts the id in the arguments under "userId", which getData reads on every request, so the
     * fragment must be created with it for requests to name a user.
     */
    public static HisFansListFragment newInstance(String id) {
        HisFansListFragment fragment = new HisFansListFragment();
        Bundle args = new Bundle();
        args.putString("userId", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * adapter, users and layoutManager stay null until a page-1 response with code "200" arrives.
     */
    MyAttentionUserAdapter adapter;
    List<User> users;
    /**
     * Set in onActivityCreated from the host activity, not from this fragment's inflated view.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager layoutManager;
    /**
     * Set in onCreateView, which runs before onActivityCreated uses it.
     */
    CoordinatorLayoutHelperRecyclerView recyclerView;

    /**
     * Sends a follow request for concernedId as the logged-in user. On code "200", and once a list
     * exists, page goes back to 1 and the whole list reloads, which refreshes every row's
     * is_attention. The message is toasted when both keys parse. getString throws on a missing
     * key, so a reply lacking "message" or "code" only prints the stack trace.
     */
    final void followUser(String concernedId) {
        String followUrl = "http://api.server.example/member_attention";
        OkHttpUtils.post()
                .url(followUrl)
                .addParams("attention_user_id", concernedId)
                .addParams("user_id", UserTable.getUserId(getActivity())).
                build().
                execute(new StringCallback() {

                    // A network failure here shows nothing and reloads nothing.
                    @Override
                    public void onError(Call call, Exception e) {


                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            // Without an adapter there is no built list, so no reload is started.
                            if (code.equals("200") && adapter != null) {
                                page = 1;
                                getData();
                            }
                            ToastUtils.showShort(getActivity(), message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Called from the scroll listener. loading goes up first so repeated scroll events cannot
     * start a second request. page is raised before getData so the request carries the next
     * number, and the callbacks lower it back if that page fails.
     */
    public void loadNextPage() {
        loading = true;
        page++;
        getData();
    }

    /**
     * Requests one page of followers of the profile owner ("user_id"), sending the logged-in user
     * as "login_user_id" and the page number as text. The reply is read as code, message and
     * data.item. Page 1 replaces users and the adapter, and later pages add to users. On any
     * failure past page 1, page steps back by one so scrolling retries the same page.
     */
    public void getData() {

        String dataUrl = "http://api.server.example/member_ta_consider_me";
        OkHttpUtils.post()
                .url(dataUrl)
                .addParams("user_id", getArguments().getString("userId"))
                .addParams("login_user_id", UserTable.getUserId(getActivity()))
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Clearing loading lets the scroll listener request again. Stepping back
                        // reverses loadNextPage, so page 4 failing leaves page at 3, while page 1
                        // stays 1.
                        loading = false;
                        if (page > 1) {
                            page--;
                        }
                        swipeRefreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void onResponse(String response) {
                        // Done before parsing so the spinner stops and paging can resume even when
                        // the body is malformed.
                        loading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString does not throw, so a missing code just fails the "200"
                            // test.
                            String code = jsonObject.optString("code");
                            String message = jsonObject.optString("message");
                            if (code.equals("200")) {
                                JSONArray data_array = jsonObject.optJSONObject("data").optJSONArray("item");

                                // The first page always makes a new list and sets hasMore, so
                                // refreshing after the end was reached allows more pages. An empty
                                // first page yields an empty list.
                                if (page == 1) {
                                    hasMore = true;
                                    users = new ArrayList<>();
                                    // Each field is read with an opt* getter, so a missing key
                                    // gives that getter's default rather than an exception.
                                    for (int i = 0; i < data_array.length(); i++) {
                                        User user = new User();
                                        user.id = data_array.optJSONObject(i).optString("id");
                                        user.face = data_array.optJSONObject(i).optString("face");
                                        user.username = data_array.optJSONObject(i).optString("username");
                                        user.fans_total = data_array.optJSONObject(i).optString("fans_total");
                                        user.production_total = data_array.optJSONObject(i).optString("production_total");
                                        user.is_attention = data_array.optJSONObject(i).optInt("is_attention");
                                        user.rank_icon = data_array.optJSONObject(i).optString("rank_icon");
                                        user.background = data_array.optJSONObject(i).optString("background");
                                        users.add(user);
                                    }
                                } else {
                                    // A later page with items is appended and the adapter redrawn.
                                    // An empty one clears hasMore, which stops further
                                    // loadNextPage calls from the scroll listener, and page is not
                                    // rewound.
                                    if (data_array.length() > 0) {
                                        for (int i = 0; i < data_array.length(); i++) {
                                            User user = new User();
                                            user.id = data_array.optJSONObject(i).optString("id");
                                            user.face = data_array.optJSONObject(i).optString("face");
                                            user.username = data_array.optJSONObject(i).optString("username");
                                            user.fans_total = data_array.optJSONObject(i).optString("fans_total");
                                            user.production_total = data_array.optJSONObject(i).optString("production_total");
                                            user.is_attention = data_array.optJSONObject(i).optInt("is_attention");
                                            user.rank_icon = data_array.optJSONObject(i).optString("rank_icon");
                                            user.background = data_array.optJSONObject(i).optString("background");
                                            users.add(user);
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        hasMore = false;
                                        Trace.log(TAG, "===没有了===");
                                    }
                                }
                                // Rebuilt on page 1 because users was just replaced by a new list
                                // object.
                                if (page == 1) {
                                    adapter = new MyAttentionUserAdapter(getActivity(), users);
                                    recyclerView.setAdapter(adapter);
                                    layoutManager = new LinearLayoutManager(getActivity());
                                    recyclerView.setLayoutManager(layoutManager);
                                }
                                ///////////点击条目跳转
                                adapter.setOnRecyclerViewListener(new MyAttentionUserAdapter.OnRecyclerViewListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // position is used directly as an index into users, so the
                                        // tap assumes the adapter shows rows in that list's order.
                                        // The tapped user's fields go to the activity as extras.
                                        Intent intent = new Intent(getActivity(), BaseHisHomePageActivity.class);
                                        String hisusername = users.get(position).username;
                                        String hisuserid = users.get(position).id;
                                        String hisface = users.get(position).face;
                                        String hisfans_total = users.get(position).fans_total;
                                        String hisproduction_total = users.get(position).production_total;
                                        String hisrank_icon = users.get(position).rank_icon;
                                        String hisbackground = users.get(position).background;
                                        int is_attention = users.get(position).is_attention;
                                        intent.putExtra("hisusername", hisusername);
                                        intent.putExtra("hisuserid", hisuserid);
                                        intent.putExtra("hisface", hisface);
                                        intent.putExtra("hisfans_total", hisfans_total);
                                        intent.putExtra("hisproduction_total", hisproduction_total);
                                        intent.putExtra("hisrank_icon", hisrank_icon);
                                        intent.putExtra("hisbackground", hisbackground);
                                        intent.putExtra("is_attention", is_attention);
                                        startActivity(intent);
                                    }
                                });
                                // These listeners are replaced on every successful response. A
                                // follow tap sends that row's id to followUser.
                                adapter.setOnAttentionListener(new MyAttentionUserAdapter.OnAttentionListener() {
                                    @Override
                                    public void onAttentionClick(int position) {

                                        String targetUserId = users.get(position).id;
                                        followUser(targetUserId);
                                    }
                                });
                            } else if (page > 1) {
                                // A non-200 code past page 1 steps page back, matching the network
                                // error path.
                                page--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parsing errors past page 1 also step page back for a later retry.
                            if (page > 1) {
                                page--;
                            }
                        }
                    }
                });
    }
    /**
     * 1-based. onRefresh and a successful follow reset it to 1, loadNextPage increments it, and
     * failures past page 1 decrement it.
     */
    int page = 1;//页数
    /**
     * Becomes false when a later page is empty, and true again whenever page 1 loads.
     */
    boolean hasMore = true;
    /**
     * Guards against overlapping page loads: set by loadNextPage and cleared in both getData
     * callbacks.
     */
    boolean loading;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires R.id.swipe_refresh in the host activity's layout.
        swipeRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_refresh);

       /*加载更多*/
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /*滑动监听*/
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 10 rows the last index is 9. A downward scroll that shows row 9,
                // with hasMore true and loading false, loads the next page.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (lastVisibleItem >= totalItemCount -1 && dy > 0 && hasMore && !loading) {
                    loadNextPage();
                }
                // A visible position is never above totalItemCount - 1, so the direction alone
                // decides: scrolling up enables the swipe layout, and any other scroll disables
                // it.
                if (lastVisibleItem <= totalItemCount -1 && dy < 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        // The divider is added once; later loads change the adapter but keep this decoration.
        recyclerView.addItemDecoration(new BaseMeDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The initial load runs last, after the scroll listener and divider exist.
        onRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view handed back is the list found in the inflated layout.
        View v = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        recyclerView =  (CoordinatorLayoutHelperRecyclerView) v.findViewById(R.id.list);
        return  recyclerView;
    }


    /**
     * The refresh callback, also called once from onActivityCreated. Setting page to 1 makes
     * getData rebuild users and the adapter.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }
}
