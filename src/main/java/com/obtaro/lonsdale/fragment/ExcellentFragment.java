/*
 * Hosts two tabs, a RadioGroup bound to a ViewPager that holds SmartRecommendFragment and
 * MyNoticeFragment. onCreateViewLazy sets the layout, then calls initViews, initListeners and
 * getData in that order, since each step uses what the one before it set up. The tab group and the
 * pager mirror each other: checking a tab moves the pager, and selecting a page checks the tab.
 * The second tab requires login; when logged out, the first tab is checked again and a login popup
 * opens, and a successful login checks the second tab once more.
 */
package com.obtaro.lonsdale.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.CompleteUserInfoActivity;
import com.obtaro.lonsdale.adapter.ExcellentFragmentPagerAdapter;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.IndexViewPager;
import com.obtaro.lonsdale.view.LoginPopWindows;

import java.util.ArrayList;

public class ExcellentFragment extends MyLazyFragment {
    Context context;
    IndexViewPager viewPager;
    RadioGroup tabGroup;
    RadioButton tabFirst;
    RadioButton tabSecond;

    private ArrayList<Fragment> fragments;
    private LoginPopWindows loginPopWindow;


    /**
     * Builds a new popup on each call. On login success it checks the second tab again, which now
     * passes the login test and moves the pager. A new user is sent to CompleteUserInfoActivity.
     */
    final void showLoginPopWindow(){
        loginPopWindow = new LoginPopWindows(context);
        loginPopWindow.setListener(new LoginPopWindows.Listener() {
            @Override
            public void onLoginSuccess() {
                ToastUtils.showShort(getActivity(), "登录成功");
                tabGroup.check(R.id.tab_second);
            }
            @Override
            public void onCodeError(String msg) {
                ToastUtils.showShort(getActivity(), msg);
            }

            @Override
            public void onNewUser() {
                ToastUtils.showShort(getActivity(), "去完善个人信息页");
                Intent intent = new Intent(getActivity(), CompleteUserInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLoginError(String msg) {
                ToastUtils.showShort(getActivity(), msg);
            }

            @Override
            public void getCodeSuccess() {
                ToastUtils.showShort(getActivity(), "验证码已发送");
            }
        });
        if (!loginPopWindow.isShowing()) {
            //设置软键盘不会隐藏蒙板popwindow
            loginPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The popup is anchored to the bottom of the main_bottom_popwindow view in this
            // fragment's content.
            loginPopWindow.showAtLocation(findViewById(R.id.main_bottom_popwindow), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void initViews(){
        viewPager = (IndexViewPager)findViewById(R.id.viewPager);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        tabFirst = (RadioButton) findViewById(R.id.tab_first);
        tabSecond = (RadioButton) findViewById(R.id.tab_second);
    }

    /**
     * The listener is attached before the first-tab check so that the initial check runs through
     * it and sets the tab colours.
     */
    public void initListeners() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tab_first) {
                    tabFirst.setTextColor(getResources().getColor(R.color.colorWhite));
                    tabSecond.setTextColor(getResources().getColor(R.color.colorTabGrey));
                    viewPager.setCurrentItem(0);
                }
                else if (checkedId == R.id.tab_second) {
                    if (UserTable.isLoggedIn(context)) {
                        tabSecond.setTextColor(getResources().getColor(R.color.colorWhite));
                        tabFirst.setTextColor(getResources().getColor(R.color.colorTabGrey));
                        viewPager.setCurrentItem(1);
                    }else {
                        // Checking the first tab calls this listener again, which restores the
                        // colours and moves the pager to page 0. This way the second tab never
                        // stays selected while logged out, even after a swipe.
                        tabGroup.check(R.id.tab_first);
                        showLoginPopWindow();
                    }
                }
            }
        });
        tabGroup.check(R.id.tab_first);
    }

    @Override
    public void getData() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new SmartRecommendFragment());
        fragments.add(new MyNoticeFragment());

        viewPager.setAdapter(new ExcellentFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // With only two pages, an offscreen limit of 1 keeps both child fragments alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes feed back into the tab group. RadioGroup ignores a check of the button
                // that is already checked, so a tab tap and the resulting page change do not loop.
                if (position == 0){
                    tabGroup.check(R.id.tab_first);
                }
                else if (position == 1){
                    tabGroup.check(R.id.tab_second);
                }
            }

        });
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.base_excellent_view_pager);

        // Cached for the popup and the login check in the tab listener.
        context = getActivity();

        initViews();
        initListeners();
        getData();
    }
}
