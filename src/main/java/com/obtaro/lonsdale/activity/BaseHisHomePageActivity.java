/*
 * Shows another user's profile page. onCreate reads that user's name, id, avatar, counts, rank
 * icon, background and follow flag from intent extras, fills the header from them, then builds
 * four tabs, each a fragment created for that user id. The title bar's confirm action posts a
 * follow toggle to the server with the viewed and current user ids, and a "200" reply stores the
 * returned state and relabels the button. getIntentData has to run before bindViews and setupTabs,
 * because both read the fields it fills.
 */
package com.obtaro.lonsdale.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperViewPager;
import com.github.dubulee.coordinatorlayouthelper.HeaderLayout;
import com.github.dubulee.coordinatorlayouthelper.HeaderLayoutBehavior;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.fragment.HisAttentionFragment;
import com.obtaro.lonsdale.fragment.HisFansListFragment;
import com.obtaro.lonsdale.fragment.HisLikeProductionsFragment;
import com.obtaro.lonsdale.fragment.HisProductionsFragment;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.CommonBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:TA的首页
 */
public class BaseHisHomePageActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = BaseHisHomePageActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate before any view setup; the attention request uses it for
     * the user id lookup and the toast, and the pager adapter inflates tab views with it.
     */
    Context context;

    private FrescoImageView backgroundView;

    private FrescoImageView rankIconView;

    private FrescoImageView avatarView;

    private TextView nameView;

    private TextView fansCountView;

    private TextView productionCountView;

    private CommonBar titleBar;

    /**
     * Profile values copied from intent extras; each is null when its extra is absent, which
     * bindViews covers with an empty name, counts of "0" or a hidden rank icon.
     */
    private String hisUsername, hisFace, hisFansTotal, hisProductionTotal, hisRankIcon, hisBackground;
    /**
     * Id of the profile being shown; it is passed to all four tab fragments and sent as
     * attention_user_id when following.
     */
    String hisUserId;
    /**
     * 0 means not followed and any other value means followed; it starts from the is_attention
     * extra and is replaced by the server's data field after a successful request.
     */
    int attentionState = 0;
    private int attentionFlag = 0;

    private SwipeRefreshLayout refreshLayout;

    private SwipeRefreshLayout viewPagerRefreshLayout;

    private TabLayout tabLayout;

    private BaseHisHomePageActivity.PagerAdapter pagerAdapter;

    CoordinatorLayoutHelperViewPager viewPager;

    private final int initialMode = 1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Must run after setContentView and getIntentData, since it looks up views in the inflated
     * layout and fills them from the extras already read.
     */
    private void bindViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        rankIconView = (FrescoImageView) findViewById(R.id.rank_icon);
        avatarView = (FrescoImageView) findViewById(R.id.avatar_icon);
        avatarView.asCircle();
        nameView = (TextView) findViewById(R.id.name);
        backgroundView = (FrescoImageView) findViewById(R.id.background);
        fansCountView = (TextView) findViewById(R.id.fans_count);
        productionCountView = (TextView) findViewById(R.id.production_count);
        titleBar = (CommonBar) findViewById(R.id.his_title_bar);
        titleBar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The label is not changed on tap; it is refreshed only from the server's reply in
        // requestAttention.
        titleBar.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 请求关注
                requestAttention(hisUserId);
            }
        });
        titleBar.setRightText(attentionState == 0 ? getString(R.string.attention) : getString(R.string.attentioned));
        nameView.setText(hisUsername == null ? "" : hisUsername);
        productionCountView.setText(hisProductionTotal == null ? "0" : hisProductionTotal);
        fansCountView.setText(hisFansTotal == null ? "0" : hisFansTotal);
        // An absent or empty rank icon hides the view, e.g. a null extra and "" both lead to GONE,
        // while any other string is loaded with the placeholder.
        if (hisRankIcon != null) {
            // 排名小图标
            if (hisRankIcon.equals("")) {
                rankIconView.setVisibility(View.GONE);
            } else {
                rankIconView.loadView(hisRankIcon, R.mipmap.default_420_266);
            }
        } else {
            rankIconView.setVisibility(View.GONE);
        }

        if (backgroundView != null) {
            backgroundView.loadView(hisBackground,R.mipmap.default_420_266);
        }
        // With no face extra the avatar is not loaded and keeps whatever the layout shows.
        if (hisFace != null) {
            avatarView.loadView(hisFace,R.mipmap.avatar_default);
        }
    }

    /**
     * Description:关注或取消关注
     */
    final void requestAttention(String attentionId){
        // Posts the viewed user's id with the current user's id from UserTable; the reply must be
        // JSON with string message and code, and a missing key throws JSONException, which is
        // printed so no toast appears.
        OkHttpUtils.post().url("http://api.service.example/member_attention").addParams("attention_user_id", attentionId)
                .addParams("user_id", UserTable.getUserId(context)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            String message = result.getString("message");
                            String code = result.getString("code");
                            // Only code "200" changes the state, e.g. data 1 turns the label to
                            // attentioned and data 0 back to attention; optInt gives 0 when data
                            // is missing. The message is toasted for every code.
                            if(code.equals("200")){//成功
                                attentionState = result.optInt("data");
                                updateRightText();

                            }
                            ToastUtils.showShort(context, message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Description:修改关注状态
     *
     */
    final void updateRightText() {
        // Uses the same rule as bindViews, so any nonzero attentionState shows the followed label.
        titleBar.setRightText(attentionState == 0 ? getString(R.string.attention) : getString(R.string.attentioned));
    }

    private void setupTabs() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.header_layout);

        viewPager = (CoordinatorLayoutHelperViewPager) findViewById(R.id.view_pager);
        // The adapter has to be set before setupWithViewPager, which builds one tab per page from
        // the adapter's titles; the loop below then swaps in custom views.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the selected style (selected, size 11, white) in step with the pager when
                // the user picks a tab.
                TextView currentView = (TextView) tab.getCustomView().findViewById(R.id.tab_name);
                currentView.setSelected(true);
                currentView.setTextSize(11);
                currentView.setTextColor(getResources().getColor(R.color.white));

                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverts the tab to the unselected style: size 10, gray_light.
                TextView otherView = (TextView) tab.getCustomView().findViewById(R.id.tab_name);
                otherView.setSelected(false);
                otherView.setTextSize(10);
                otherView.setTextColor(getResources().getColor(R.color.gray_light));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Zero height hides the indicator, leaving text size and color as the only selection cue.
        tabLayout.setSelectedTabIndicatorHeight(0);
        viewPager.setCurrentItem(0);
        // Gives every tab the inflated custom view and styles it by position: with the pager at
        // item 0, tab 0 gets size 11 white and tabs 1 to 3 size 10 gray_light.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(i));
            TextView currentTabView = (TextView) tab.getCustomView().findViewById(R.id.tab_name);
            if (viewPager.getCurrentItem() == i) {
                currentTabView.setSelected(true);
                currentTabView.setTextSize(11);
                currentTabView.setTextColor(this.getResources().getColor(R.color.white));
            } else {
                currentTabView.setSelected(false);
                currentTabView.setTextSize(10);
                currentTabView.setTextColor(this.getResources().getColor(R.color.gray_light));
            }
        }

        // The header scrolls by a fixed distance taken from the layout_his_header_height dimension
        // rather than its measured height.
        headerLayout.setFixedScrollRange((int) getResources().getDimension(R.dimen.layout_his_header_height));// 设置固定的滚动高度
        ((HeaderLayoutBehavior) ((CoordinatorLayout.LayoutParams) headerLayout.getLayoutParams()).getBehavior()).setScrollRootViewPosition(1);

        // Same swipe_refresh view that bindViews wired; disabling it turns off the pull gesture,
        // and the progress spinner is set to scale in from the title bar height to the end offset.
        viewPagerRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        viewPagerRefreshLayout.setOnRefreshListener(this);
        viewPagerRefreshLayout.setEnabled(false);
        viewPagerRefreshLayout.setProgressViewOffset(true,
                                                     getResources().getDimensionPixelOffset(R.dimen.title_bar_real_height),
                                                     getResources().getDimensionPixelOffset(R.dimen.refresh_progress_end_offset));
    }


    private void getIntentData() {
        Intent intent = getIntent();
        hisUsername = intent.getStringExtra("hisusername");
        hisUserId = intent.getStringExtra("hisuserid");
        hisFace = intent.getStringExtra("hisface");
        hisFansTotal = intent.getStringExtra("hisfans_total");
        hisProductionTotal = intent.getStringExtra("hisproduction_total");
        hisRankIcon = intent.getStringExtra("hisrank_icon");
        hisBackground = intent.getStringExtra("hisbackground");

        // Missing string extras come back as null, and a missing is_attention gives 0, the
        // not-followed state.
        attentionState = intent.getIntExtra("is_attention", 0);

    }

    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new BaseHisHomePageActivity.PagerAdapter(this, getSupportFragmentManager());

        // The order of addPage fixes the tab order: works, favorites, followings, fans.
        pagerAdapter.addPage(HisProductionsFragment.newInstance(hisUserId), "TA的作品");
        pagerAdapter.addPage(HisLikeProductionsFragment.newInstance(hisUserId), "TA的收藏");
        pagerAdapter.addPage(HisAttentionFragment.newInstance(hisUserId), "TA的关注");
        pagerAdapter.addPage(HisFansListFragment.newInstance(hisUserId), "TA的粉丝");

        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 exceeds the 3 neighbours any of the four pages can have, so swiping never
        // destroys a page.
        viewPager.setOffscreenPageLimit(4); // 注意控制 Fragment 内部的刷新，这里保存的 Fragment 有 4 个
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById in bindViews and setupTabs.
        this.setContentView(R.layout.activity_his_homepage);
        context = this;

        getIntentData();

        bindViews();
        setupTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler = null;
        }
    }

    @Override
    public void onRefresh() {

    }

    // 主页 ViewPager Adapter
    class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Parallel lists indexed by page position; addPage appends to both so a page and its title
         * always share an index.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        final BaseHisHomePageActivity activity;

        public PagerAdapter(BaseHisHomePageActivity activity, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.activity = activity;
        }

        public View createTabView(int position) {
            // Needs activity.context already set, and a position below getCount, otherwise
            // titles.get throws IndexOutOfBoundsException.
            View view = LayoutInflater.from(activity.context).inflate(R.layout.base_tab_item_view, null);
            TextView tabTitle = (TextView) view.findViewById(R.id.tab_name);
            tabTitle.setText(this.getPageTitle(position));
            return view;
        }

        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
