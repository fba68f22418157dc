/*
 * Shows the current user's productions as a paged list, fetched by POST with the page number, the
 * stored user id and a fixed type. onActivityCreated wires the parent fragment's
 * SwipeRefreshLayout and a scroll listener, then calls onRefresh, which reloads page 1. The scroll
 * listener calls loadNextPage near the end of the list. Both routes end in getData, whose callback
 * rebuilds the adapter and layout manager for page 1 and appends for later pages. The page,
 * hasMore and loading fields are shared between these paths, and a failed response steps a later
 * page back so the next request asks for that page again.
 */
package com.obtaro.lonsdale.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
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
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.view.layoutmanager.SuitedItemDecoration;
import com.obtaro.lonsdale.view.layoutmanager.SuitedLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProductionsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Next page to request; starts at 1 and is set back to 1 by onRefresh.
     */
    int page=1;
    CoordinatorLayoutHelperRecyclerView recyclerView;
    MyProductionsAdapter adapter;
    SuitedLayoutManager layoutManager;
    SwipeRefreshLayout refreshLayout;
    ArrayList<MyProductions> productions=new ArrayList<>();
    /**
     * Converts density-independent pixels to whole pixels, truncating; for example 2dp at a
     * density of 3 gives 6px.
     */
    public static int dpToPx(final float dp, final Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    /**
     * Becomes false when a later page comes back with no items, and true again on each page-1
     * response; while false, scrolling requests no more pages.
     */
    boolean hasMore=true;
    /**
     * Set only by loadNextPage and cleared by both callbacks, so scrolling cannot start a second
     * next-page request while one is pending; onRefresh ignores it.
     */
    boolean loading;

    public MyProductionsFragment() {
    }

    /**
     * 工厂方法
     */
    public static MyProductionsFragment newInstance() {
        return new MyProductionsFragment();
    }

    /**
     * Tells whether the list can still scroll toward its top: before API 14 by its scroll offset,
     * otherwise by asking it to scroll up (direction -1).
     */
    final boolean canChildScrollUp() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return recyclerView.getScrollY() > 0;
        } else {
            return ViewCompat.canScrollVertically(recyclerView, -1);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the view with id list from the inflated layout is kept and returned as this
        // fragment's view.
        recyclerView=(CoordinatorLayoutHelperRecyclerView)inflater.inflate(R.layout.fragment_zhihu_information,container,false).findViewById(R.id.list);
        return recyclerView;
    }

    private String getUserId() {
        return (String) SharedPreferencesUtils.loadValue(getActivity(), "user_id","");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The refresh layout lives in the parent fragment's view; if that view is absent, nothing
        // is wired and no data is loaded.
        View layout=getParentFragment().getView();
        if(layout==null) return;
        refreshLayout=(SwipeRefreshLayout)layout.findViewById(R.id.fpc_freshLayout);
        refreshLayout.setOnRefreshListener(this);
        int margin = dpToPx(2,getContext());
        recyclerView.addItemDecoration(new SuitedItemDecoration(margin));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Trace.debug("MyProductionsFragment","dy======="+dy);
                // Loads more only when scrolling down with the last item showing; for example with
                // 20 items, a last visible position of 19 and a dy of 5 qualifies.
                if (layoutManager.getmLastVisiblePosition() >= layoutManager.getItemCount()-1 && dy > 0) {
                    if(hasMore && !loading){
                        loadNextPage();
                    }
                }

                // While the list can scroll up, pull-to-refresh is disabled so a downward drag
                // scrolls the list instead of refreshing it.
                if (canChildScrollUp()) {
                    refreshLayout.setEnabled(false);
                    Trace.debug("MyProductionsFragment","canChildScrollUp=======111====="+dy);
                } else {
                    refreshLayout.setEnabled(true);
                    Trace.debug("MyProductionsFragment","canChildScrollUp=======222====="+dy);
                }
            }
        });
        // Loads the first page once the listeners are in place.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page=1;
        getData();
    }

    private void getData() {
        OkHttpUtils.post().url("http://api.gallery.example/my").addParams("page",""+page).addParams("user_id",getUserId()).addParams("type","1").build().execute(new StringCallback() {
            @Override
            public void onResponse(String s) {
                loading=false;
                // loading is cleared before this check, so a response that arrives after the
                // fragment is detached still frees the flag.
                if(!isAdded()) return;
                refreshLayout.setRefreshing(false);
                Log.d("MyProductionsFragment", s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String code=jsonObject.optString("code");
                    String msg=jsonObject.optString("message");
                    // Any code other than "200" ends the handler, leaving the current list
                    // unchanged; a later page is stepped back.
                    if(!code.equals("200")){
                        if(page>1) page--;
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable body is handled like an error code: a later page is stepped
                    // back so it will be asked for again.
                    if(page>1) page--;
                    return;
                }
                // The body is parsed a second time, into typed objects; the code below reads
                // root.data.item.
                MyProductionsRoot root = JSON.parseObject(s, MyProductionsRoot.class);
                // Page 1 replaces everything: a fresh list, a new adapter and a new layout
                // manager, which the scroll listener then reads.
                if (page == 1) {
                    hasMore=true;
                    if(productions.size()>0){
                        productions.clear();
                    }
                    productions=new ArrayList<>();
                    productions.addAll(root.data.item);
                    adapter=new MyProductionsAdapter(getActivity(),productions);
                    recyclerView.setAdapter(adapter);
                    layoutManager=new SuitedLayoutManager(adapter);
                    recyclerView.setLayoutManager(layoutManager);
                    // The row height limit scales with screen width; for a width of 1080,
                    // 0.5070422 × 1080 + 1 ≈ 548.6, truncated to 548.
                    int maxRowHeight = (int)(0.5070422f*CameraUtil.getScreenWidth(getContext())+1.0f);
                    layoutManager.setMaxRowHeight(maxRowHeight);
                    // A single item may use the full screen height as its row height instead.
                    if(productions.size()==1){
                        layoutManager.setMaxRowHeight(CameraUtil.getScreenHeight(getContext()));
                    } else {
                        layoutManager.setMaxRowHeight(maxRowHeight);
                    }
                } else {
                    // An empty later page means the end was reached; hasMore stops further loads
                    // but page keeps its incremented value.
                    if(root.data.item.size()>0){
                        productions.addAll(root.data.item);
                        adapter.setProductions(productions);
                        adapter.notifyDataSetChanged();
                    } else {
                        hasMore=false;
                    }
                }
                // 瀑布流条目的点击事件
                adapter.setOnItemClickListener(new MyProductionsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent=new Intent(getActivity(), ProductionsDetailsActivity.class);
                        intent.putExtra("production_id",productions.get(position).id);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e) {
                // Unlike onResponse, this path has no isAdded check.
                Log.e("MyProductionsFragment",e+"");
                loading=false;
                if(page>1) page--;
                refreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Advances page before the request; both callbacks undo the increment on failure.
     */
    public void loadNextPage(){
        loading=true;
        page+=1;
        getData();
    }

}
