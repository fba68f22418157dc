/*
 * Lists a target user's productions in pages, with pull-to-refresh and scroll-driven loading. The
 * fragment is created through newInstance with the target user id; onActivityCreated hooks the
 * activity's refresh layout and a scroll listener, then loads page 1 via onRefresh. getData posts
 * page, login user id, target user id and type "1", and its callback rebuilds the list on page 1
 * or appends later pages. page, loading and hasMore coordinate the scroll listener, loadNextPage
 * and the callback so that only one next page is in flight and a failed page is retried.
 */
package com.obtaro.lonsdale.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperRecyclerView;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.ProductionsDetailsActivity;
import com.obtaro.lonsdale.adapter.MyProductionsAdapter;
import com.obtaro.lonsdale.entries.MyProductions;
import com.obtaro.lonsdale.entries.MyProductionsRoot;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.view.layoutmanager.SuitedItemDecoration;
import com.obtaro.lonsdale.view.layoutmanager.SuitedLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HisProductionsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    CoordinatorLayoutHelperRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Current one-based page; raised before a next-page request and lowered after any failed one,
     * never below 1.
     */
    int page = 1;
    /**
     * Items shown by the adapter; a page-1 response replaces this list, and clicks look up
     * positions in it.
     */
    ArrayList<MyProductions> items = new ArrayList<>();
    MyProductionsAdapter adapter;
    /**
     * Turns false when a later page has no items; a page-1 response turns it back on.
     */
    boolean hasMore = true;
    /**
     * True only between loadNextPage and the next callback, blocking repeated paging from scroll
     * events.
     */
    boolean loading;
    SuitedLayoutManager layoutManager;
    /**
     * Truncating dp-to-pixel conversion; 2 dp at density 2.0 gives 4 px.
     */
    public static int dpToPx(float value, Context context) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
    }

    /**
     * The id is stored as "targetUserId" and later sent as user_id.
     */
    public static HisProductionsFragment newInstance(String userId) {
        HisProductionsFragment fragment = new HisProductionsFragment();
        Bundle args = new Bundle();
        args.putString("targetUserId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both layouts come from the hosting activity's view tree, so this runs after the activity has
     * its content and after onCreateView set recyclerView.
     */
    private void initViews() {
        coordinatorLayout = (CoordinatorLayout)getActivity().findViewById(R.id.main_content);
        refreshLayout = (SwipeRefreshLayout)getActivity().findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        int spacing = dpToPx(2, getContext());
        recyclerView.addItemDecoration(new SuitedItemDecoration(spacing));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePosition = layoutManager.getmLastVisiblePosition();
                int itemCount = layoutManager.getItemCount();
                // Loads more only at the end of the list while scrolling down; with 20 items, last
                // visible 19 and dy 8, the next page is requested unless one is loading or none
                // remain.
                if (lastVisiblePosition >= itemCount -1  && dy > 0 && hasMore && !loading) {
                    loadNextPage();
                }
                // 条目较少时禁用下拉刷新，否则只在向上滑动时允许
                if (itemCount <= 6) {
                    // For example, with 6 items refreshing stays off in every direction; with 7
                    // items and dy -5 it turns on.
                    refreshLayout.setEnabled(false);
                } else {
                    if (lastVisiblePosition <= itemCount-1 && dy < 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Same request as the liked list but with type "1"; the target id comes from the arguments.
     */
    private void getData() {
        OkHttpUtils.post().url("http://backend.example/member_ta_like_production_item")
                .addParams("page", page + "")
                .addParams("login_user_id", getUserId())
                .addParams("user_id", getArguments().getString("targetUserId"))
                .addParams("type", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.e("HisProductionsFragment", e + "");
                loading = false;
                // Rolling back makes the next downward scroll ask for the same page again.
                if (page > 1) {
                    page--;
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                loading = false;
                // Responses for a detached fragment are ignored before touching views or context.
                if (!isAdded()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                Log.d("HisProductionsFragment", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    // Success needs code "200"; any other value, a missing code or unparsable JSON
                    // rolls back page and leaves the list unchanged.
                    if (!code.equals("200")) {
                        if (page > 1) {
                            page--;
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page > 1) {
                        page--;
                    }
                    return;
                }
                // The full response is parsed into MyProductionsRoot and items are read from
                // root.data.item.
                MyProductionsRoot root = JSON.parseObject(response, MyProductionsRoot.class);
                // First page: hasMore reset, the old list cleared and a fresh list, adapter and
                // layout manager created.
                if (page == 1) {
                    hasMore = true;
                    if (items.size() > 0) {
                        items.clear();
                    }
                    items = new ArrayList<>();
                    items.addAll(root.data.item);
                    adapter = new MyProductionsAdapter(getActivity(), items);
                    recyclerView.setAdapter(adapter);
                    layoutManager = new SuitedLayoutManager(adapter);
                    recyclerView.setLayoutManager(layoutManager);

                    // For a 720 px wide screen: 0.5070422 × 720 + 1 = 366.07, truncated to 366 px.
                    int height = (int) (0.5070422F * CameraUtil.getScreenWidth(getContext()) + 1.0F);
                    // 只有一个作品时，行高取屏幕高度
                    if (items.size() == 1) {
                        layoutManager.setMaxRowHeight(CameraUtil.getScreenHeight(getContext()));
                    } else {
                        layoutManager.setMaxRowHeight(height);
                    }
                } else {
                    // Later pages extend the same list; an empty one stops further paging.
                    if (root.data.item.size() > 0) {
                        items.addAll(root.data.item);
                        adapter.setProductions(items);
                        adapter.notifyDataSetChanged();
                    } else {
                        hasMore = false;
                    }
                }
                // Re-registered after each response so a newly created adapter also opens details;
                // the production id is taken from items at click time.
                adapter.setOnItemClickListener(new MyProductionsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(getActivity(), ProductionsDetailsActivity.class);
                        intent.putExtra("production_id", items.get(position).id);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private String getUserId() {
        // Returns the stored user id, or an empty string when none is saved.
        return (String) SharedPreferencesUtils.loadValue(getActivity(), "user_id", "");
    }

    public void loadNextPage() {
        loading = true;
        // Order matters: loading is set before the request starts.
        page++;
        getData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hooks listeners first, then requests page 1.
        initViews();
        onRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned recycler view, not the inflated layout root, becomes the fragment view.
        recyclerView = (CoordinatorLayoutHelperRecyclerView) inflater.inflate(R.layout.recycler_coordinator, null).findViewById(R.id.recycler_view);
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the callback rebuild rather than append.
        page = 1;
        getData();
    }
}
