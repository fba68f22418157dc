/*
 * Builds the "my" screen lazily. onCreateViewLazy finds the header views and sets the login and
 * settings clicks, then setupTabs fills the pages list and pager before refresh() first runs,
 * since refresh() needs them. refresh() fills the header from the saved preferences and either
 * hides the pager and offers the login popup or tells each built page to reload. It runs again on
 * every resume and when the settings popup reports a change, and showLoginPopWindow keeps at most
 * one login popup on screen.
 */
package com.obtaro.lonsdale.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperViewPager;
import com.github.dubulee.coordinatorlayouthelper.HeaderLayout;
import com.github.dubulee.coordinatorlayouthelper.HeaderLayoutBehavior;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.CompleteUserInfoActivity;
import com.obtaro.lonsdale.entries.MyFragmentInfo;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.CommonBar;
import com.obtaro.lonsdale.view.LoginPopWindows;
import com.obtaro.lonsdale.view.SettingPopWindows;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * The "my" tab of MainActivity: the logged-in user's counterpart of BaseHisHomePageActivity. A
 * header from the user's saved fields, a settings button that opens SettingPopWindows, and pages
 * for my works, likes, follows and fans, which find their swipe-refresh view (fpc_freshLayout) in
 * this fragment's view. refresh() reloads the header and the lists after a login or a logout;
 * when nobody is logged in the pages are hidden and the login popup is offered.
 */
public class BaseMyFragment extends LazyFragment implements SettingPopWindows.Listener {

    /**
     * The host activity, set when the lazy view is built; null before that.
     */
    Context context;

    private FrescoImageView backgroundView, avatarView, rankIconView;

    private TextView nameView, rankNameView, fansCountView, productionCountView, introduceView;

    private TabLayout tabLayout;

    private CoordinatorLayoutHelperViewPager viewPager;

    /**
     * Filled once by setupTabs; its order is the tab order, and the pager adapter hands out these
     * same fragments.
     */
    private final List<MyFragmentInfo> pages = new ArrayList<>();

    /**
     * The latest login popup, kept so a later call can see whether it is still showing.
     */
    LoginPopWindows loginPopWindow;

    SettingPopWindows settingPopWindow;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_base_my);
        context = getActivity();
        backgroundView = (FrescoImageView) findViewById(R.id.background);
        avatarView = (FrescoImageView) findViewById(R.id.avatar_icon);
        avatarView.asCircle();
        rankIconView = (FrescoImageView) findViewById(R.id.rank_icon);
        nameView = (TextView) findViewById(R.id.name);
        rankNameView = (TextView) findViewById(R.id.rank_name);
        fansCountView = (TextView) findViewById(R.id.fans_count);
        productionCountView = (TextView) findViewById(R.id.production_count);
        introduceView = (TextView) findViewById(R.id.introduce);
        // Taps on the avatar or the name open the login popup only for a logged-out user.
        View.OnClickListener loginClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserTable.isLoggedIn(context)) {
                    showLoginPopWindow();
                }
            }
        };
        avatarView.setOnClickListener(loginClick);
        nameView.setOnClickListener(loginClick);
        ((CommonBar) findViewById(R.id.my_title_bar)).setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup for each tap, reporting back to this fragment so onSettingsChanged
                // can reload.
                settingPopWindow = new SettingPopWindows(context);
                settingPopWindow.setListener(BaseMyFragment.this);
                settingPopWindow.showAtLocation(findViewById(R.id.my_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Tabs first: refresh() reads tabLayout, viewPager and the pages list.
        setupTabs();
        refresh();
    }

    private void setupTabs() {
        addPage(MyProductionsFragment.newInstance(), "我的作品");
        addPage(MyLikeProductionsFragment.newInstance(), "我的喜欢");
        addPage(MyAttentionFragment.newInstance(), "我的关注");
        addPage(AttentionMeFragment.newInstance(), "我的粉丝");
        viewPager = (CoordinatorLayoutHelperViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position).fragment;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).title;
            }
        });
        // All pages are kept built, so refresh() can reach their views.
        viewPager.setOffscreenPageLimit(pages.size());
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.header_layout);
        // The header's scroll range is fixed to the layout_his_header_height dimension rather than
        // measured.
        headerLayout.setFixedScrollRange((int) getResources().getDimension(R.dimen.layout_his_header_height));
        ((HeaderLayoutBehavior) ((CoordinatorLayout.LayoutParams) headerLayout.getLayoutParams()).getBehavior()).setScrollRootViewPosition(1);
    }

    private void addPage(Fragment fragment, String title) {
        MyFragmentInfo info = new MyFragmentInfo();
        info.fragment = fragment;
        info.title = title;
        pages.add(info);
    }

    /**
     * A saved user field, or "" when the key was never saved; the value must have been stored as a
     * String.
     */
    private String saved(String key) {
        return (String) SharedPreferencesUtils.loadValue(context, key, "");
    }

    /**
     * Reloads the header from the saved fields and, for a logged-in user, the lists already shown.
     * Before the view is built it does nothing: the view is built from the current state.
     */
    public void refresh() {
        if (nameView == null) {
            return;
        }
        boolean loggedIn = UserTable.isLoggedIn(context);
        // When logged out, the header shows the login prompt and empty fields.
        nameView.setText(loggedIn ? saved("username") : "点击登录");
        rankNameView.setText(loggedIn ? saved("rank_name") : "");
        fansCountView.setText(loggedIn ? "粉丝 " + saved("fans_total") : "");
        productionCountView.setText(loggedIn ? "作品 " + saved("production_total") : "");
        introduceView.setText(loggedIn ? saved("introduce") : "");
        avatarView.loadView(loggedIn ? saved("face") : "", R.mipmap.avatar_default);
        backgroundView.loadView(loggedIn ? saved("background") : "", R.mipmap.default_420_266);
        String rankIcon = loggedIn ? saved("rank_icon") : "";
        // The rank icon is hidden when there is no address for it.
        rankIconView.setVisibility(rankIcon.equals("") ? View.GONE : View.VISIBLE);
        rankIconView.loadView(rankIcon, R.mipmap.default_420_266);
        tabLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        if (!loggedIn) {
            // Only a shown fragment offers the popup, so a refresh while another tab is up stays
            // quiet.
            if (!isHidden()) {
                showLoginPopWindow();
            }
            return;
        }
        for (MyFragmentInfo page : pages) {
            // Only pages whose view exists reload now; every page fragment must implement
            // SwipeRefreshLayout.OnRefreshListener, or the cast throws.
            if (page.fragment.getView() != null) {
                ((SwipeRefreshLayout.OnRefreshListener) page.fragment).onRefresh();
            }
        }
    }

    /** Back on screen (after CompleteUserInfoActivity, say): the saved fields may have changed. */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onSettingsChanged() {
        // Whatever the settings popup changed, the header and lists are reloaded from the saved
        // values.
        refresh();
    }

    final void showLoginPopWindow() {
        // At most one login popup: a call while one is showing does nothing.
        if (loginPopWindow != null && loginPopWindow.isShowing()) {
            return;
        }
        loginPopWindow = new LoginPopWindows(context);
        // Results are only shown as toasts, except for a new user, who is sent on to
        // CompleteUserInfoActivity.
        loginPopWindow.setListener(new LoginPopWindows.Listener() {
            @Override
            public void onLoginSuccess() {
                ToastUtils.showShort(context, "登录成功");
            }

            @Override
            public void onCodeError(String msg) {
                ToastUtils.showShort(context, msg);
            }

            @Override
            public void onNewUser() {
                ToastUtils.showShort(context, "去完善个人信息页");
                // The refresh() in onResume reloads the header when that screen closes.
                startActivity(new Intent(context, CompleteUserInfoActivity.class));
            }

            @Override
            public void onLoginError(String msg) {
                ToastUtils.showShort(context, msg);
            }

            @Override
            public void getCodeSuccess() {
                ToastUtils.showShort(context, "验证码已发送");
            }
        });
        // Posted: on the first build the view is not yet in the window the popup needs.
        nameView.post(new Runnable() {
            @Override
            public void run() {
                // Checked again when the post runs: by then the fragment may be detached, the
                // activity finishing, or the popup already showing.
                if (isAdded() && !getActivity().isFinishing() && !loginPopWindow.isShowing()) {
                    // ADJUST_RESIZE lets the keyboard shrink the popup's window instead of
                    // covering its inputs.
                    loginPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    loginPopWindow.showAtLocation(findViewById(R.id.my_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
    }
}
