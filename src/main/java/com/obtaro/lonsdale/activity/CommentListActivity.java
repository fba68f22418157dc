/*
 * Shows one work's comments in a pull-to-refresh list, paging by a cursor: getData posts
 * production_id and end_id, and its callback clears the list for a first page, appends the rows
 * and stores the next cursor. The layout's refresh and load-more gestures call onRefresh and
 * onLoadMore, both of which end in getData. The comments list is shared with the adapter and the
 * row-click handler.
 */
package com.obtaro.lonsdale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.adapter.CommentListAdapter;
import com.obtaro.lonsdale.entries.CommentItem;
import com.obtaro.lonsdale.entries.CommentListRoot;
import com.obtaro.lonsdale.view.BaseMeDividerItemDecoration;
import com.obtaro.lonsdale.view.CommonBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * A work's comments (extra production_id), newest first. A refresh loads the first page; loading
 * more asks for the comments after end_id, the last one of the page before. A tap on a row opens
 * the commenter's home page.
 */
public class CommentListActivity extends Activity implements OnLoadMoreListener, OnRefreshListener {

    Context context;
    private String productionId = "";
    /**
     * Cursor for the next page; empty means the first page. It is set from each good response and
     * cleared by onRefresh.
     */
    private String endId = "";
    RecyclerView recyclerView;
    SwipeToLoadLayout swipeToLoadLayout;
    CommentListAdapter adapter;
    /**
     * The adapter holds this same list, so changes show after notifyDataSetChanged.
     */
    ArrayList<CommentItem> comments = new ArrayList<>();

    public void getData() {
        // Taken when the request starts, so the answer replaces the list only for a request begun
        // from page one, even if endId changed meanwhile.
        final boolean firstPage = endId.isEmpty();
        OkHttpUtils.post().url("http://api.appserver.example/comment_list")
                .addParams("production_id", productionId)
                .addParams("end_id", endId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String string) {
                // Both indicators are stopped, whichever gesture started the request.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                CommentListRoot root = JSON.parseObject(string, CommentListRoot.class);
                // Any other answer leaves the rows and the cursor as they were.
                if ("200".equals(root.code) && root.data != null && root.data.item != null) {
                    if (firstPage) {
                        comments.clear();
                    }
                    comments.addAll(root.data.item);
                    // A missing end_id turns into "", so the next load-more counts as a first page
                    // and replaces the list.
                    endId = root.data.end_id == null ? "" : root.data.end_id;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        context = this;
        productionId = getIntent().getStringExtra("production_id");
        ((CommonBar) findViewById(R.id.common_bar)).setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new BaseMeDividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        adapter = new CommentListAdapter(comments);
        adapter.setOnRecyclerViewListener(new CommentListAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same list the adapter shows.
                CommentItem item = comments.get(position);
                Intent intent = new Intent(context, BaseHisHomePageActivity.class);
                intent.putExtra("hisusername", item.username);
                intent.putExtra("hisuserid", item.user_id);
                intent.putExtra("hisface", item.face);
                intent.putExtra("hisfans_total", item.fans_total);
                intent.putExtra("hisproduction_total", item.production_total);
                intent.putExtra("hisbackground", item.background);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // At the bottom, load the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    // The layout then calls onLoadMore; the idle check fires it once the scroll
                    // has stopped, not during a fling.
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
        // Posted so the refresh starts after the layout has been attached; setRefreshing(true)
        // leads to onRefresh and the first load.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes getData ask for page one and replace the list on success.
        endId = "";
        getData();
    }
}
