/*
 * Shows the current user's productions in a paged RecyclerView laid out by SuitedLayoutManager,
 * requesting type "2" with a 1-based page number. It follows the same paging scheme as the
 * attention list: page, hasMore and loading are shared by the fragment, the scroll listener and
 * ProductionListCallback. A page-1 response rebuilds the list, adapter and layout manager, later
 * pages append, and failures step page back. Tapping an item opens the details screen for that
 * production's id.
 */
package com.obtaro.lonsdale.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.obtaro.lonsdale.adapter.MyLikeProductionsAdapter;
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

public class MyLikeProductionsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    CoordinatorLayoutHelperRecyclerView recyclerView;
    MyLikeProductionsAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    SuitedLayoutManager layoutManager;

    int page = 1;
    ArrayList<MyProductions> productions = new ArrayList<>();
    boolean hasMore = true;
    boolean loading;

    /**
     * Converts dp to pixels with the device display metrics and truncates the result. For example,
     * 2 dp at density 3.0 gives 6.
     */
    public static int dpToPx(float dp,Context c) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                c.getResources().getDisplayMetrics());
    }

    public static MyLikeProductionsFragment newInstance() {
        return new MyLikeProductionsFragment();
    }
    /**
     * Sends the current page, the stored user id and type "2". The reply is handled by
     * ProductionListCallback.
     */
    private void getData() {
        OkHttpUtils.post()
                .url("http://api.example/my")
                .addParams("page", page + "")
                .addParams("user_id", getUserId())
                .addParams("type","2")
                .build().execute(new ProductionListCallback(this));
    }
    /**
     * Reads the user id saved in shared preferences, falling back to the supplied default when
     * none is stored.
     */
    private String getUserId() {
        return (String) SharedPreferencesUtils.loadValue(getActivity(), "user_id", "");
    }
    /**
     * Sets loading before raising page so the scroll listener cannot fire a second request. The
     * callback lowers page again if the load fails.
     */
    public void loadNextPage() {
        loading = true;
        page++;
        getData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View fv = getParentFragment().getView();
        // The decoration, the scroll listener and the first load are all inside this check, so
        // without a parent view nothing is loaded.
        if(fv!=null){
            refreshLayout = (SwipeRefreshLayout)fv.findViewById(R.id.fpc_freshLayout);
            refreshLayout.setOnRefreshListener(this);
            //创建自定义的ItemDecoration
            int margin = dpToPx(2, getContext());
            SuitedItemDecoration itemDecoration = new SuitedItemDecoration(margin);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
            onRefresh();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fv = inflater.inflate(R.layout.fragment_production_card,container,false);
        recyclerView = (CoordinatorLayoutHelperRecyclerView)fv.findViewById(R.id.fpc_recyclerview);
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the callback rebuild the list and the layout manager instead
        // of appending.
        page = 1;
        getData();
    }

    static class LoadMoreScrollListener extends RecyclerView.OnScrollListener
    {

        LoadMoreScrollListener(MyLikeProductionsFragment myLikeProductionsFragment)
        {
            fragment = myLikeProductionsFragment;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
            // The last visible position comes from SuitedLayoutManager. The trigger matches the
            // attention list: last item reached, downward scroll, more pages remaining, no load
            // pending.
            int lastVisibleItem = fragment.layoutManager.getmLastVisiblePosition();
            int totalItemCount = fragment.layoutManager.getItemCount();
            if(lastVisibleItem >= totalItemCount - 1 && dy > 0 && fragment.hasMore && !fragment.loading)
                fragment.loadNextPage();
            // Pull-to-refresh is enabled only while scrolling up.
            if(lastVisibleItem <= totalItemCount - 1 && dy < 0)
                fragment.refreshLayout.setEnabled(true);
            else
                fragment.refreshLayout.setEnabled(false);
        }

        final MyLikeProductionsFragment fragment;
    }

    static class ProductionListCallback extends StringCallback
    {

        @Override
        public void onResponse(String response)
        {
            fragment.loading = false;
            // loading is cleared first, and the response is then dropped if the fragment is no
            // longer attached, since its activity and context would be null.
            if(!fragment.isAdded())
                return;
            fragment.refreshLayout.setRefreshing(false);
            Log.d("MyProductionsFragment", response);
            try
            {
                // Only the status code is checked here with org.json. Full typed parsing with
                // fastjson happens only after the code is "200".
                JSONObject jb = new JSONObject(response);
                String code = jb.optString("code");
                    if(!code.equals("200"))
                {
                    if(fragment.page > 1)
                        fragment.page--;
                    return;
                }
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                if(fragment.page > 1)
                    fragment.page--;
                return;
            }
            MyProductionsRoot root = JSON.parseObject(response, MyProductionsRoot.class);
            if(fragment.page == 1)
            {
                fragment.hasMore = true;
                // The old list is emptied and a new one assigned. The new adapter and layout
                // manager are built on that new list.
                if(fragment.productions.size() > 0)
                    fragment.productions.clear();
                fragment.productions = new ArrayList<>();
                fragment.productions.addAll(root.data.item);
                fragment.adapter = new MyLikeProductionsAdapter(fragment.getActivity(), fragment.productions);
                fragment.recyclerView.setAdapter(fragment.adapter);
                fragment.layoutManager = new SuitedLayoutManager(fragment.adapter);
                fragment.recyclerView.setLayoutManager(fragment.layoutManager);
                // The row height cap is derived from screen width. For example, 1080 px gives 1080
                // × 0.5070422 ≈ 547.6, plus 1 is 548.6, truncated to 548.
                float scaledWidth = CameraUtil.getScreenWidth(fragment.getContext()) * 0.5070422F;
                int maxRowHeight = (int)(scaledWidth + 1.0F);
                // A single production may be as tall as the screen. Two or more use the
                // width-based cap.
                if(fragment.productions.size() == 1)
                    fragment.layoutManager.setMaxRowHeight(CameraUtil.getScreenHeight(fragment.getContext()));
                else
                    fragment.layoutManager.setMaxRowHeight(maxRowHeight);
            } else
            if(root.data.item.size() > 0)
            {
                // Later pages append to the shared list and hand it to the adapter again before
                // notifying it.
                fragment.productions.addAll(root.data.item);
                fragment.adapter.setProductions(fragment.productions);
                fragment.adapter.notifyDataSetChanged();
            } else
            {
                // An empty later page stops scroll loads until the next refresh.
                fragment.hasMore = false;
            }
            // The click listener is attached again after each handled response, so the adapter
            // built for page 1 also gets one.
            fragment.adapter.setOnItemClickListener(new ProductionClickListener(this));
        }

        @Override
        public void onError(Call call, Exception e)
        {
            // Logs the error, clears loading, steps page back for pages above 1 and stops the
            // spinner.
            Log.e("MyProductionsFragment", "" + e);
            fragment.loading = false;
            if(fragment.page > 1)
                fragment.page--;
            fragment.refreshLayout.setRefreshing(false);
        }

        final MyLikeProductionsFragment fragment;

        ProductionListCallback(MyLikeProductionsFragment myLikeProductionsFragment)
        {
            fragment = myLikeProductionsFragment;
        }

        static class ProductionClickListener
            implements MyLikeProductionsAdapter.OnItemClickListener
        {

            @Override
            public void onItemClick(int position)
            {
                // Passes only the id of the tapped production, taken from the list the adapter
                // displays.
                Intent intent = new Intent(owner.fragment.getActivity(), ProductionsDetailsActivity.class);
                String production_id = owner.fragment.productions.get(position).id;
                intent.putExtra("production_id", production_id);
                owner.fragment.startActivity(intent);
            }

            final ProductionListCallback owner;

            ProductionClickListener(ProductionListCallback callback)
            {
                owner = callback;
            }
        }
    }
}
