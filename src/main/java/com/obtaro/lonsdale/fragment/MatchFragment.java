/*
 * Loads a paged list of matches from a web service into a RecyclerView and lets the user pick a
 * category from a slide-down menu. onCreateViewLazy wires the views, then fires the first page
 * request and the menu request in parallel. Pull-to-refresh resets pageNumber to 1, and load-more
 * increments it; both go through getData, which rebuilds the list on page 1 and appends on later
 * pages. Picking a menu entry stores its path in categoryUrl and triggers a refresh, so later
 * pages follow the chosen category until another is picked. The menu slides in and out with two
 * cached translationY animators that cancel each other.
 */
package com.obtaro.lonsdale.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.BaseMatchActivity;
import com.obtaro.lonsdale.adapter.MatchListAdapter;
import com.obtaro.lonsdale.adapter.MatchMenuListAdapter;
import com.obtaro.lonsdale.entries.MatchItem;
import com.obtaro.lonsdale.entries.ReadListInfoBean;
import com.obtaro.lonsdale.view.BaseMeDividerItemDecoration;
import com.obtaro.lonsdale.view.CommonBar;
import com.obtaro.lonsdale.view.FontImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists matches, with a drop-down menu to pick a category.
 */
public class MatchFragment extends MyLazyFragment implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Set to the host activity in initViews; used for the list's layout manager and the menu
     * adapter.
     */
    Context context;
    /**
     * Both menu animators are created on first use and then reused, so their travel distance is
     * fixed by the menu size at that first call.
     */
    ObjectAnimator showMenuAnimator;
    private ObjectAnimator hideMenuAnimator;
    RecyclerView recyclerView;
    SwipeToLoadLayout refreshLayout;
    MatchListAdapter matchAdapter;
    List<MatchItem> matchItems;
    CommonBar titleBar;
    ListView menuListView;
    LinearLayout menuLayout;
    List<ReadListInfoBean> menuItems;
    MatchMenuListAdapter menuAdapter;
    private FontImageView backButton;
    /**
     * Empty means the default list endpoint; otherwise holds the chosen category's path, which is
     * appended to the service host in getData.
     */
    String categoryUrl = "";
    /**
     * 1-based page requested by getData; onRefresh resets it, onLoadMore increments it, and a
     * failed request rolls it back.
     */
    int pageNumber = 1;

    /**
     * Needs menuAdapter to be set, because its item count sizes the slide; the title bar listener
     * only calls this once the menu has loaded.
     */
    final void showMenu() {
        if (showMenuAnimator == null) {
            int countHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
            int dividerHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_0_24dp);
            // Slide distance is a base offset plus one per-item offset for each entry, so with 5
            // entries the menu starts base + 5 × item offset above its resting place.
            int height = countHeight + (menuAdapter.getCount() * dividerHeight);
            showMenuAnimator = ObjectAnimator.ofFloat(menuLayout, "translationY", -height, 0).setDuration(500);
        }
        // Cancelling the hide fires its end callback, which sets GONE; making the layout VISIBLE
        // only after the cancel overrides that.
        if (hideMenuAnimator != null && hideMenuAnimator.isRunning()) {
            hideMenuAnimator.cancel();
        }
        menuLayout.setVisibility(View.VISIBLE);
        showMenuAnimator.start();
    }

    /**
     * Slides the menu up by the same distance showMenu uses; like showMenu, it reads menuAdapter
     * the first time, so the menu must already be loaded.
     */
    final void hideMenu() {
        if (hideMenuAnimator == null) {
            int countHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
            int dividerHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_0_24dp);
            int height = countHeight + (menuAdapter.getCount() * dividerHeight);
            hideMenuAnimator = ObjectAnimator.ofFloat(menuLayout, "translationY", 0, -height).setDuration(500);
            hideMenuAnimator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removes the menu from layout once it has slid out, which is also what makes
                    // the title bar listener allow showing it again.
                    menuLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Keeps the menu visible when a show interrupts this hide.
                    if (showMenuAnimator != null && showMenuAnimator.isRunning()) {
                        menuLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        hideMenuAnimator.start();
    }

    /**
     * Fetches the category list; until it succeeds, menuAdapter stays null and the menu cannot be
     * opened.
     */
    private void loadMenu() {
        // The list is replaced before the request, so getTitle and the item click read from this
        // new list once the adapter is built.
        menuItems = new ArrayList<>();
        OkHttpUtils.get()
                .url("http://api.travelphotoclub.net/selection_menu")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            // Any code other than "200" leaves the menu unloaded, with no retry
                            // here.
                            if (result.getString("code").equals("200")) {
                                JSONArray dataArray = result.getJSONArray("data");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    ReadListInfoBean readListInfoBean = new ReadListInfoBean();
                                    readListInfoBean.itemName = dataArray.getJSONObject(i).getString("catename");
                                    readListInfoBean.itemCount = dataArray.getJSONObject(i).getString("count");
                                    readListInfoBean.lastUrl = dataArray.getJSONObject(i).getString("url");
                                    menuItems.add(readListInfoBean);
                                }
                                // The adapter is built only after every entry parsed, so menu
                                // positions line up with menuItems indexes.
                                menuAdapter = new MatchMenuListAdapter(context, menuItems);
                                menuListView.setAdapter(menuAdapter);
                            }
                        } catch (JSONException e) {
                            // A missing catename, count or url in any entry throws from getString
                            // and drops the whole menu, not just that entry.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns the name of the first selected menu entry, or an empty string when the menu has not
     * loaded or nothing is selected; selected indexes are assumed to match menuItems.
     */
    private String getTitle() {
        if (menuItems == null || menuAdapter == null)
            return "";
        for (int i = 0; i < menuAdapter.selected.length; i++) {
            if (menuAdapter.selected[i])
                return menuItems.get(i).itemName;
        }
        return "";
    }

    /**
     * Must run before bindListeners, which attaches listeners to the views found here.
     */
    public void initViews() {
        context = getActivity();
        backButton = (FontImageView) findViewById(R.id.back_button);
        titleBar = (CommonBar) findViewById(R.id.toolbar);
        titleBar.setBarVisibility(0, false);
        refreshLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new BaseMeDividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL));
        menuListView = (ListView) findViewById(R.id.menu_list);
        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        // Keeps single selection: exactly the tapped position is marked, and every other flag is
        // cleared.
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < menuAdapter.selected.length; i++) {
                    if (position == i) {
                        menuAdapter.selected[i] = true;
                    } else {
                        menuAdapter.selected[i] = false;
                    }
                }
                menuAdapter.notifyDataSetChanged();
                String title = menuItems.get(position).itemName;
                // Takes effect on the next getData call, which the refresh below causes.
                categoryUrl = menuItems.get(position).lastUrl;
                titleBar.setCenterText(title);
                hideMenu();
                // Posted so the refresh state is set after the current event is handled;
                // onRefresh, registered in bindListeners, is the method that resets to page 1 and
                // reloads.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
            }
        });
        // Closes the menu without changing the selection or category.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });
    }

    /**
     * Returns false when the back key was used to close a visible menu, restoring the selected
     * title and the menu label; returns true for any other key or when the menu is hidden.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && menuLayout.getVisibility() == View.VISIBLE) {
            hideMenu();
            titleBar.setCenterText(getTitle());
            titleBar.setRightText(getString(R.string.menu));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Makes this fragment the refresh and load-more handler, and adds an automatic load-more
     * trigger.
     */
    public void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops and the list cannot move further down (direction 1),
                // load-more is started, which leads to onLoadMore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        refreshLayout.setLoadingMore(true);
                    }
                }
            }
        });
        // Shows the refresh spinner once layout has happened.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        titleBar.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the menu only when it is fully hidden and has loaded.
                if (menuLayout.getVisibility() == View.GONE && menuAdapter != null) {
                    showMenu();
                }
            }
        });
    }

    /**
     * Requests pageNumber from the default or category endpoint; on success, page 1 replaces the
     * list and later pages append to it, and both paths stop the spinners.
     */
    @Override
    public void getData() {
        String url = "http://api.travelphotoclub.net/selection";
        // categoryUrl is a path, so it is joined directly to the host.
        if (!TextUtils.isEmpty(categoryUrl)) {
            url = "http://api.travelphotoclub.net" + categoryUrl;
        }
        OkHttpUtils.get()
                .url(url)
                .addParams("page", pageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // onLoadMore incremented the page before requesting it, so a failure steps
                        // back; for example, a failed page 3 returns to 2, and the next load-more
                        // asks for 3 again. Page 1 is never decremented.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoadingMore(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            if (result.getString("code").equals("200")) {
                                JSONArray dataArray = result.optJSONArray("data");
                                // A later page is only appended when a page-1 adapter already
                                // exists; otherwise the data is ignored.
                                if (dataArray != null && (pageNumber == 1 || matchAdapter != null)) {
                                    // A fresh list for page 1 drops every previously loaded page,
                                    // including those from another category.
                                    if (pageNumber == 1) {
                                        matchItems = new ArrayList<>();
                                    }
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        MatchItem matchItem = new MatchItem();
                                        // optString and optInt fall back to "" and 0 for missing
                                        // keys, so a partial entry still produces an item.
                                        String picture = dataArray.optJSONObject(i).optString("picture");
                                        String title = dataArray.optJSONObject(i).optString("title");
                                        String tag = dataArray.optJSONObject(i).optString("tag");
                                        String id = dataArray.optJSONObject(i).optString("id");
                                        int activity_status = dataArray.optJSONObject(i).optInt("activity_status");
                                        int participation_days = dataArray.optJSONObject(i).optInt("participation_days");
                                        int participation_number = dataArray.optJSONObject(i).optInt("participation_number");
                                        matchItem.id = id;
                                        matchItem.activity_status = activity_status;
                                        matchItem.tag = tag;
                                        matchItem.picture = picture;
                                        matchItem.title = title;
                                        matchItem.participation_days = participation_days;
                                        matchItem.participation_number = participation_number;
                                        matchItem.is_form_addition = dataArray.optJSONObject(i).optString("is_form_addition");
                                        matchItem.form_value = dataArray.optJSONObject(i).optString("form_value");
                                        matchItems.add(matchItem);
                                    }
                                    // On page 1 a new adapter and click listener replace the old
                                    // ones; later pages only notify, because the adapter already
                                    // holds the same list.
                                    if (pageNumber == 1) {
                                        matchAdapter = new MatchListAdapter(matchItems);
                                        recyclerView.setAdapter(matchAdapter);
                                        matchAdapter.setOnRecyclerViewListener(new MatchListAdapter.OnRecyclerViewListener() {
                                            @Override
                                            public void onItemClick(int position) {
                                                Intent intent = new Intent(getActivity(), BaseMatchActivity.class);
                                                // Reads the matchItems field at click time, so it
                                                // always indexes the list currently shown.
                                                intent.putExtra("activity_id", matchItems.get(position).id);
                                                intent.putExtra("tag", matchItems.get(position).tag);
                                                intent.putExtra("activity_status", String.valueOf(matchItems.get(position).activity_status));
                                                intent.putExtra("is_form_addition", matchItems.get(position).is_form_addition);
                                                intent.putExtra("connector_form_value", matchItems.get(position).form_value);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        // Appended items are shown by a full data-set refresh.
                                        matchAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after success, a non-200 code or a parse error alike, so the
                        // indicators never stay on after a response.
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoadingMore(false);
                    }
                });
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Views are found before listeners are bound, and the menu and the first page load
        // concurrently.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_timeline_match);
        initViews();
        bindListeners();
        getData();
        loadMenu();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; getData's error path undoes it.
        pageNumber++;
        getData();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes getData rebuild the list from scratch.
        pageNumber = 1;
        getData();
    }

}
