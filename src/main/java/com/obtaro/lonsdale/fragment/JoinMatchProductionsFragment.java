/*
 * Lists the productions entered in one activity and tag, loaded page by page as the user scrolls.
 * newInstance stores activity_id and tag in the arguments; onActivityCreated copies them into
 * fields, adds spacing and a scroll listener, and loads page 1 through onRefresh. getData posts
 * activity_id, tag, the current user id and page, marking loading until a callback arrives. The
 * callback rebuilds the list, adapter and layout manager for page 1 or appends later pages, and
 * page, loading and hasMore link it with the scroll listener and loadNextPage.
 */
package com.obtaro.lonsdale.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.layoutmanager.SuitedItemDecoration;
import com.obtaro.lonsdale.view.layoutmanager.SuitedLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinMatchProductionsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    CoordinatorLayoutHelperRecyclerView recyclerView;


    /**
     * One-based page; loadNextPage raises it and onError lowers it again, never below 1.
     */
    int page = 1;
    /**
     * List the adapter shows; replaced on each page-1 response and read by item clicks.
     */
    ArrayList<MyProductions> items = new ArrayList<>();
    MyProductionsAdapter adapter;
    /**
     * Set false when a later page is empty, stopping scroll-driven loading until page 1 loads
     * again.
     */
    boolean hasMore = true;
    boolean loading;
    SuitedLayoutManager layoutManager;
    /**
     * activityId and tag are copied from the arguments in onActivityCreated, before onRefresh
     * first sends them.
     */
    private String activityId ;
    private String tag ;

    /**
     * dp to whole pixels, truncated; 2 dp at density 1.5 gives 3 px.
     */
    public static int dpToPx(float value, Context context) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
    }

    public static JoinMatchProductionsFragment newInstance(String activityId, String tag) {
        JoinMatchProductionsFragment fragment = new JoinMatchProductionsFragment();
        Bundle args = new Bundle();
        args.putString("activity_id", activityId);
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    private void getData() {
        // A null id from UserTable is sent as "0".
        String id = UserTable.getUserId(getActivity());
        // Set here rather than in loadNextPage, so page-1 requests also hold off scroll paging
        // until a callback clears it.
        loading = true;
        OkHttpUtils.post().url("http://backend.example/participation_activity_production")
                .addParams("activity_id", activityId)
                .addParams("tag", tag)
                .addParams("user_id", id == null ? "0" : id)
                .addParams("page", page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.e("MyProductionsFragment", e + "");
                loading = false;
                // A failed later page is rolled back so scrolling asks for it again.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onResponse(String response) {
                loading = false;
                Log.d("MyProductionsFragment", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    // A code other than "200", or a missing one, ends the callback with the list
                    // left as it is.
                    if (!code.equals("200")) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Items are read from root.data.item after parsing the whole response.
                MyProductionsRoot root = JSON.parseObject(response, MyProductionsRoot.class);
                // Page 1 resets hasMore and installs a new list, adapter and layout manager.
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
                    // Every row uses this cap regardless of item count; for 1080 px width,
                    // 0.5070422 × 1080 + 1 = 548.6, truncated to 548.
                    int height = (int) (0.5070422F * CameraUtil.getScreenWidth(getActivity()) + 1.0F);
                  layoutManager.setMaxRowHeight(height);
                } else {
                    // An empty later page sets hasMore false; otherwise items are appended and the
                    // adapter redraws all of them.
                    if (root.data.item.size() > 0) {
                        items.addAll(root.data.item);
                        adapter.setProductions(items);
                        adapter.notifyDataSetChanged();
                    } else {
                        hasMore = false;
                    }
                }
                // Registered after every response so the current adapter opens details for
                // items.get(position).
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
        return (String) SharedPreferencesUtils.loadValue(getActivity(), "user_id", "");
    }

    /**
     * loading is set inside getData, so this only moves to the next page.
     */
    public void loadNextPage() {
        page++;
        getData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here, before the first request below uses them.
        activityId = getArguments().getString("activity_id");
        tag = getArguments().getString("tag");
        int spacing = dpToPx(2, getContext());
        recyclerView.addItemDecoration(new SuitedItemDecoration(spacing));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, with 12 items, last visible position 11 and dy 10, the next page
                // loads if more remain and none is loading.
                if (layoutManager.getmLastVisiblePosition() >= layoutManager.getItemCount() - 1 && dy > 0 && hasMore && !loading) {
                    loadNextPage();
                }
            }
        });
        onRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns only the recycler view from the inflated layout as the fragment's root.
        recyclerView = (CoordinatorLayoutHelperRecyclerView) inflater.inflate(R.layout.recycler_coordinator, null).findViewById(R.id.recycler_view);
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the callback rebuild the whole list.
        page = 1;
        getData();
    }
}
