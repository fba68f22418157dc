/*
 * Shows a paged reading list fetched by GET from a path held in readPath, with a category menu
 * that slides down over the list to change that path. onCreateViewLazy sets the layout, then calls
 * initViews (which also starts the category request), initListeners and getData, in that order.
 * getData resets page to 1 and replaces items and the adapter. onLoadMore advances page and
 * appends to the same items list, stepping page back on failure. Picking a category rewrites
 * readPath and puts the SwipeToLoadLayout into its refreshing state, whose refresh listener is
 * this fragment's onRefresh. The category data, the adapter's selected flags and the slide
 * animators are shared between the menu, the title bar and the back-key handling.
 */
package com.obtaro.lonsdale.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.ReadContentSingleActivity;
import com.obtaro.lonsdale.adapter.ReadCateListAdapter;
import com.obtaro.lonsdale.adapter.ReadListAdapter;
import com.obtaro.lonsdale.entries.ReadItem;
import com.obtaro.lonsdale.entries.ReadListDataRoot;
import com.obtaro.lonsdale.entries.ReadListInfoBean;
import com.obtaro.lonsdale.view.BaseMeDividerItemDecoration;
import com.obtaro.lonsdale.view.CommonBar;
import com.obtaro.lonsdale.view.FontImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ReadListFragment extends MyLazyFragment implements OnLoadMoreListener, OnRefreshListener {
    RecyclerView recyclerView;
    Context context;
    SwipeToLoadLayout swipeToLoadLayout;
    ReadListAdapter adapter;
    /**
     * Response list from the latest page-1 load; load-more appends into it and clicks index into
     * it.
     */
    List<ReadItem> items;
    CommonBar commonBar;
    /**
     * Built on first use and reused after that, so its slide distance stays the one measured then.
     */
    ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    ListView cateListView;
    LinearLayout cateLayout;
    ReadCateListAdapter cateAdapter;
    /**
     * Category entries in server order; their indexes match the adapter's selected flags.
     */
    List<ReadListInfoBean> cateInfos;
    private FontImageView menuButton;

    @Override
    public void onLoadMore() {
        // page is advanced before the request and stepped back on an error code, a parse failure
        // or a network error.
        page++;
        String path;
        // readPath ends in "?" unless it carries cate_id, so the page goes straight after it or
        // after "&"; with readPath "/read?" and page 2 the path ends "/read?page=2".
        if(!readPath.contains("cate_id")) {
            path = "http://api.gallery.example" + readPath + "page=" + page;
        } else {
            path= "http://api.gallery.example" +readPath + "&page=" + page;
        }
        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            // getString throws when "code" is missing, which lands in the catch
                            // below.
                            String code= jsonObject.getString("code");
                            if(code.equals("200")){
                                ReadListDataRoot root= JSON.parseObject(s,ReadListDataRoot.class);
                                // Appends to the same list the adapter was built with, so
                                // notifyDataSetChanged shows the new rows.
                                if(items!=null){
                                    items.addAll(root.data.item);
                                    adapter.notifyDataSetChanged();
                                }
                                swipeToLoadLayout.setLoadingMore(false);
                            }else {
                                // Besides stepping the page back, both indicators are stopped.
                                page--;
                                swipeToLoadLayout.setRefreshing(false);
                                swipeToLoadLayout.setLoadingMore(false);
                            }
                        } catch (JSONException e) {
                            // A parse failure steps the page back but leaves the load-more
                            // indicator as it is.
                            page--;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        page--;
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                });
    }
    /**
     * Current page of the loaded list; set to 1 by every getData.
     */
    private int page=1;
    private int pageSize=11;

    @Override
    public void onRefresh() {
        getData();
    }
    /**
     * Path appended to the API base; starts at the unfiltered list and is replaced when a category
     * is picked.
     */
    String readPath="/read?";


    @Override
    public void getData() {
        // Every full load starts again from page 1, whatever was loaded before.
        page=1;
        String path;
        if(!readPath.contains("cate_id")) {
            path = "http://api.gallery.example" + readPath + "page=" + page;
        } else {
            path= "http://api.gallery.example" +readPath + "&page=" + page;
        }
        OkHttpUtils
                .get()
                .url(path)
                .addParams("page",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            String code=jsonObject.getString("code");
                            if(code.equals("200")){
                                ReadListDataRoot root= JSON.parseObject(s,ReadListDataRoot.class);
                                // items now points at the response's list, the one the new adapter
                                // shows and onLoadMore appends to.
                                items=root.data.item;
                                adapter=new ReadListAdapter(items);
                                recyclerView.setAdapter(adapter);

                                // The click handler reads items when clicked, so appended rows
                                // open correctly; the title, picture and id go to the detail
                                // screen as extras.
                                adapter.setOnRecyclerViewListener(new ReadListAdapter.OnRecyclerViewListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Log.d("ReadListFragment", "smartRecylerView=====item==="+position);
                                        Intent intent=new Intent(getActivity(), ReadContentSingleActivity.class);
                                        Bundle bundle=new Bundle();
                                        bundle.putString("title",items.get(position).title);
                                        bundle.putString("imageUrl",items.get(position).picture);
                                        bundle.putString("id",items.get(position).id);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both indicators stop after any response, including a non-200 code or a
                        // parse failure, either of which leaves the old list in place.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                });

    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_read_list);
        context=getActivity();
        Log.e("ReadListFragment","onCreateViewLazy");
        // initViews must run first: it assigns the views that initListeners and the callbacks use.
        initViews();
        initListeners();
        // A load is started here directly, alongside the refreshing state that initListeners
        // posts.
        getData();
    }

    private void loadCateList() {
        // The list is replaced before the request, so getTitle sees an empty list until the
        // response fills it.
        cateInfos=new ArrayList<>();
        OkHttpUtils
                .get()
                .url("http://api.gallery.example/menu_lists")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json=new JSONObject(response);
                            // A missing catename, count or url in any entry throws and abandons
                            // the rest, leaving cateAdapter unset so the menu cannot open.
                            if(json.getString("code").equals("200")){
                                JSONArray array=json.getJSONArray("data");
                                for(int i=0;i<array.length();i++){
                                    ReadListInfoBean bean=new ReadListInfoBean();
                                    JSONObject jsonObject=array.getJSONObject(i);
                                    bean.itemName=jsonObject.getString("catename");
                                    bean.itemCount=jsonObject.getString("count");
                                    bean.lastUrl=jsonObject.getString("url");
                                    cateInfos.add(bean);
                                }
                                cateAdapter=new ReadCateListAdapter(context,cateInfos);
                                cateListView.setAdapter(cateAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request leaves cateAdapter unset, so the title bar's button never
                    // opens the menu.
                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    final void showCateList(){

        if(showAnimator==null){
            Resources r = getResources();
            int titleHeight = r.getDimensionPixelOffset(R.dimen.custom_view_height);
            int itemHeight =r.getDimensionPixelOffset(R.dimen.item_height);
            // The slide distance is the title height plus one item height per category; for a 48px
            // title, 40px items and 5 categories, the menu moves from -248px to 0 over 500 ms.
            int height=titleHeight+itemHeight*cateAdapter.getCount();
            showAnimator=ObjectAnimator.ofFloat(cateLayout,"translationY",-height,0f).setDuration(500L);
        }
        // A running hide is cancelled first so the two animations don't both drive translationY.
        if(hideAnimator!=null&&hideAnimator.isRunning()) hideAnimator.cancel();
        // Made visible before starting, since a finished hide leaves it GONE.
        cateLayout.setVisibility(View.VISIBLE);
        showAnimator.start();
    }

    final void hideCateList(){
        if(hideAnimator==null){
            Resources r = getResources();
            int titleHeight = r.getDimensionPixelOffset(R.dimen.custom_view_height);
            int itemHeight =r.getDimensionPixelOffset(R.dimen.item_height);
            int height=titleHeight+itemHeight*cateAdapter.getCount();
            // Uses the same distance as the show, computed once, and moves the menu back up out of
            // view.
            hideAnimator=ObjectAnimator.ofFloat(cateLayout,"translationY",0,-height).setDuration(500L);
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hidden only when the slide finishes, so the menu stays visible while it
                    // moves.
                    cateLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // If the hide was cancelled because a show is running, the menu is kept
                    // visible.
                    if(showAnimator!=null&&showAnimator.isRunning()){
                        cateLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        hideAnimator.start();
    }

    /**
     * Returns the name of the first selected category, or an empty string when nothing is selected
     * or the categories have not loaded.
     */
    private String getTitle(){
        String title="";
        if(cateInfos!=null&&cateAdapter!=null){
            for(int i=0;i<cateAdapter.selected.length;i++){
                if(cateAdapter.selected[i]){
                    title=cateInfos.get(i).itemName;
                    break;
                }
            }
        }
        return title;
    }

    public void initViews() {
        commonBar=(CommonBar)findViewById(R.id.commonBar);
        menuButton=(FontImageView)findViewById(R.id.fontImageView);

        swipeToLoadLayout=(SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);

        recyclerView=(RecyclerView)findViewById(R.id.swipe_target);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new BaseMeDividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL));

        cateLayout=(LinearLayout)findViewById(R.id.cateLayout);
        cateListView=(ListView)findViewById(R.id.cateListView);
        loadCateList();

        cateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leaves exactly the clicked position selected.
                for(int i=0;i<cateAdapter.selected.length;i++){
                    if(position==i){
                        cateAdapter.selected[i]=true;
                    } else {
                        cateAdapter.selected[i]=false;
                    }
                }
                String title=cateInfos.get(position).itemName;
                // The first entry's url gets "?" so that "page=" can follow it; other urls are
                // used as given and, when they contain cate_id, get "&page=" instead.
                if(position==0){
                    readPath=cateInfos.get(position).lastUrl+"?";
                } else {
                    readPath=cateInfos.get(position).lastUrl;
                }
                commonBar.setCenterText(title);
                cateAdapter.notifyDataSetChanged();
                hideCateList();
                // Posted so the refreshing state is set after the click is handled; the reload for
                // the new readPath comes from that refresh.
                swipeToLoadLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeToLoadLayout.setRefreshing(true);
                    }
                });
            }
        });

        // This button only closes the menu.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCateList();
            }
        });

    }

    /**
     * Returns false when it used the back key to close an open menu, restoring the bar's title to
     * the selected category; true tells the caller to handle the key itself.
     */
    public boolean handleBackKey(int keycode, KeyEvent event) {
        boolean backKey=true;
        if(keycode==KeyEvent.KEYCODE_BACK&&cateLayout.getVisibility()==View.VISIBLE){
            hideCateList();
            commonBar.setCenterText(getTitle());
            backKey=false;
        }
        return backKey;
    }

    public void initListeners() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // When scrolling stops and the list cannot scroll further down (direction 1), the
        // load-more state is started, which this fragment handles in onLoadMore.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }

        });
        // Posted to the view's message queue rather than set during setup.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

        commonBar.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility=cateLayout.getVisibility();
                // Opens the menu only when it is hidden and the categories have loaded.
                if(visibility==View.GONE&&cateAdapter!=null){
                    showCateList();
                }
            }
        });
    }


    @Override
    protected void onPauseLazy() {
        // Pausing stops both indicators so neither stays active while the fragment is not shown.
        if(swipeToLoadLayout.isRefreshing()){
            swipeToLoadLayout.setRefreshing(false);
        }
        if(swipeToLoadLayout.isLoadingMore()){
            swipeToLoadLayout.setLoadingMore(false);
        }
        super.onPauseLazy();
    }
}
