/*
 * Shows one match's detail page. onCreate reads the match id and flags from the launching Intent,
 * binds the views, then POSTs the id and the signed-in user id to the server. A "200" reply fills
 * the title and header image and builds the tabs: a productions tab first, then one text tab per
 * entry in "menu_info". The tabs are added to the shared fragment and title lists, which
 * ContentPagerAdapter reads when setupTabs binds the pager. A share panel slides down from the top
 * through two translationY animators, and the action button leads to a fill-in form, photo
 * selection or a login popup, depending on the flags and login state.
 */
package com.obtaro.lonsdale.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.dubulee.coordinatorlayouthelper.CoordinatorLayoutHelperViewPager;
import com.github.dubulee.coordinatorlayouthelper.HeaderLayout;
import com.github.dubulee.coordinatorlayouthelper.HeaderLayoutBehavior;
import com.elnono.permission.util.lib.PermissionUtil;
import com.elnono.permission.util.lib.callback.PermissionResultAdapter;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.adapter.ReadShareIconListAdapter;
import com.obtaro.lonsdale.entries.MatchDetailMenuItem;
import com.obtaro.lonsdale.entries.ReadListInfoBean;
import com.obtaro.lonsdale.fragment.JoinMatchProductionsFragment;
import com.obtaro.lonsdale.fragment.MatchScrollViewFragment;
import com.obtaro.lonsdale.share.ShareToWeixin;
import com.obtaro.lonsdale.share.SinaManager;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.Trace;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.CommonBar;
import com.obtaro.lonsdale.view.FontImageView;
import com.obtaro.lonsdale.view.LoginPopWindows;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事详情页：加载赛事信息并按菜单生成标签页
 */
public class BaseMatchActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Log tag passed to Trace for the response body and for network errors.
     */
    static final String TAG = BaseMatchActivity.class.getSimpleName();
    String matchTitle = "";
    String activityId = "";
    String tag = "";
    String pictureUrl = "";
    String sharePictureUrl = "";
    /**
     * Filled from the "activity_status" extra; only the value "1" makes updateActionButton show
     * the action button.
     */
    private String activityStatus = "-100";
    /**
     * When this is "1", the action button opens MatchFillInfoActivity instead of asking for camera
     * and storage permissions.
     */
    String isFormAddition = "-100";
    /**
     * Forwarded unchanged to MatchFillInfoActivity as "connector_form_value".
     */
    String connectorFormValue = "0";

    private String hisUserName;
    private String hisUserId;
    private String hisFace;
    private String hisFansTotal;

    private String hisProductionTotal;
    private String hisRankIcon;
    private String hisBackground;
    private int isAttention = 0;
    private int unusedCount = 0;

    /**
     * The lists are created here so they exist before any addFragment call and before the pager
     * adapter reads them.
     */
    public BaseMatchActivity() {
        fragmentList = new ArrayList<>();
        fragmentTitleList = new ArrayList<>();
    }

    /**
     * Keeps the two lists parallel: the fragment at index i is shown under the title at index i,
     * and ContentPagerAdapter relies on both lists having the same size.
     */
    final void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        fragmentTitleList.add(title);
    }

    private CoordinatorLayoutHelperViewPager viewPager;
    private TabLayout tabLayout;
    CommonBar commonBar;
    FrescoImageView headerImage;
    private FontImageView moreButton;
    /**
     * Share panel; showMenu and hideMenu move it vertically and switch its visibility.
     */
    LinearLayout menuLayout;
    private ImageView actionButton;


    private ListView shareList;
    private ReadShareIconListAdapter shareIconAdapter;
    private List<ReadListInfoBean> readListInfos;

    /**
     * Index 0 is an empty placeholder that stands for the productions tab; server menu entries
     * start at index 1.
     */
    ArrayList<MatchDetailMenuItem> menuItems;

    /**
     * Assigned in onCreate before initViews, which passes it to the share icon adapter.
     */
    Context context;

    private ContentPagerAdapter pagerAdapter;

    public List<Fragment> fragmentList;
    public List<String> fragmentTitleList;

    /**
     * Binds the bar and the share panel: the bar's confirm button opens the panel, the panel's
     * more button closes it, and the back button finishes the activity.
     */
    private void initViews() {
        headerImage = (FrescoImageView) findViewById(R.id.header_image);
        commonBar = (CommonBar) findViewById(R.id.comment_bar);
        commonBar.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        commonBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        shareList = (ListView) findViewById(R.id.more_list);

        moreButton = (FontImageView) findViewById(R.id.btn_more);
        actionButton = (ImageView) findViewById(R.id.action_button);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });

        // List order sets the click position: 0 and 2 go to ShareToWeixin, 1 goes to SinaManager.
        // The row count also sets the panel height used by the animators.
        readListInfos = new ArrayList<>();
        ReadListInfoBean readListInfo1 = new ReadListInfoBean();
        readListInfo1.icon = getString(R.string.icon_font_comment_bar_item_weixinshare);
        ReadListInfoBean readListInfo2 = new ReadListInfoBean();
        readListInfo2.icon = getString(R.string.icon_font_comment_bar_item_sina);
        ReadListInfoBean readListInfo3 = new ReadListInfoBean();
        readListInfo3.icon = getString(R.string.icon_font_comment_bar_item_shinecircle);
        ReadListInfoBean readListInfo4 = new ReadListInfoBean();
        readListInfo4.icon = getString(R.string.icon_font_comment_bar_item_complain);
        readListInfos.add(readListInfo1);
        readListInfos.add(readListInfo2);
        readListInfos.add(readListInfo3);
        readListInfos.add(readListInfo4);
        shareIconAdapter = new ReadShareIconListAdapter(context, readListInfos);
        shareList.setAdapter(shareIconAdapter);
        shareList.setDivider(null);


        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets the bar's right text to the "more" icon before the panel closes and the
                // share starts.
                commonBar.setRightText(getString(R.string.icon_font_more));
                hideMenu();
                switch (position) {
                    case 0:
                        // The page link is built from activityId and used as both the page URL and
                        // the last argument; the title is the match title in brackets followed by
                        // a fixed caption.
                        new ShareToWeixin(context).shareWebpage(context, "http://www.matchapp.example/item/" + activityId + ".html", "【" + matchTitle + "】,分享自户外旅行摄影大赛官方APP__旅行拍拍", pictureUrl, false, "http://www.matchapp.example/item/" + activityId + ".html");
                        break;
                    case 1://新浪
                        // This share is text only, so the link is appended to the caption text
                        // instead of passed separately.
                        new SinaManager(context, null).shareText("【" + matchTitle + "】,分享自户外旅行摄影大赛官方APP__旅行拍拍" + "http://www.matchapp.example/item/" + activityId + ".html");
                        break;
                    case 2:
                        // Cases 0 (chat) and 2 (moments) differ only in the boolean passed to shareWebpage.
                        new ShareToWeixin(context).shareWebpage(context, "http://www.matchapp.example/item/" + activityId + ".html", "【" + matchTitle + "】,分享自户外旅行摄影大赛官方APP__旅行拍拍", pictureUrl, true, "http://www.matchapp.example/item/" + activityId + ".html");
                        break;
                }
            }
        });
    }

    /**
     * Created lazily on the first showMenu call and then reused.
     */
    ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    final void showMenu() {
        if (showAnimator == null) {
            // Panel height = fixed layout height + row height × number of share rows. For example,
            // 40px + 50px × 4 rows = 240px, so the panel slides from translationY -240 to 0.
            int height = getResources().getDimensionPixelOffset(R.dimen.sl_linear_layout_height) + getResources().getDimensionPixelOffset(R.dimen.sl_linear_background_list_height) * shareIconAdapter.getCount();
            showAnimator = ObjectAnimator
                    .ofFloat(menuLayout, "translationY", -height, 0.0f)
                    .setDuration(500);
        }
        // Cancels a running hide so that only one animator drives translationY at a time.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel is set VISIBLE when the slide-in ends.
                menuLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showAnimator.start();
    }

    final void hideMenu() {
        // Built once with the same height formula as showMenu, so both animators cover the same
        // distance. Its listener is attached only here, at creation.
        if (hideAnimator == null) {
            int height = getResources().getDimensionPixelOffset(R.dimen.sl_linear_layout_height) + getResources().getDimensionPixelOffset(R.dimen.sl_linear_background_list_height) * shareIconAdapter.getCount();
            hideAnimator = ObjectAnimator
                    .ofFloat(menuLayout, "translationY", 0.0f, -height)
                    .setDuration(500);
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE after sliding out, so the hidden panel takes no layout space and gets
                    // no touches.
                    menuLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // If the hide was cancelled because a show is running, the panel is kept
                    // visible.
                    if (showAnimator != null && showAnimator.isRunning()) {
                        menuLayout.setVisibility(View.VISIBLE);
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
     * 初始化标签页
     */
    final void setupTabs() {
        // Must run after the fragments are added and after setupHeader has bound viewPager and
        // tabLayout. The offscreen limit equals the page count, so every tab's fragment stays
        // alive.
        pagerAdapter = new ContentPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Creates one tab per adapter page, titled by getPageTitle. The loop below then replaces
        // each tab's view with the custom layout.
        tabLayout.setupWithViewPager(viewPager);
        // Returns false for every action, so the pager still handles its own swipes.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    default:
                        return false;
                }
            }
        });
        viewPager.setCurrentItem(0);
        // Styles the custom titles: the current tab (0 here) is selected at 11sp with the selected
        // color, and the others are 10sp with the normal color.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(i));
            TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
            if (viewPager.getCurrentItem() == i) {
                tabTitle.setSelected(true);
                tabTitle.setTextSize(11);
                tabTitle.setTextColor(getResources().getColor(R.color.text_selected));
            } else {
                tabTitle.setSelected(false);
                tabTitle.setTextSize(10);
                tabTitle.setTextColor(getResources().getColor(R.color.text_normal));
            }
        }
        // Repeats the same two styles on every selection change, and moves the pager to the tapped
        // tab.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                tabTitle.setSelected(false);
                tabTitle.setTextSize(10);
                tabTitle.setTextColor(getResources().getColor(R.color.text_normal));
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                tabTitle.setSelected(true);
                tabTitle.setTextSize(11);
                tabTitle.setTextColor(getResources().getColor(R.color.text_selected));
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Passed to HeaderLayoutBehavior as the scroll root view position.
     */
    private final int defaultPosition = 1;

    /**
     * Binds viewPager and tabLayout, which setupTabs later uses. Scrollable mode lets any number
     * of tabs fit, and an indicator height of 0 leaves the title styling as the only mark of
     * selection.
     */
    private void setupHeader() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.intent_head_layout);
        viewPager = (CoordinatorLayoutHelperViewPager) findViewById(R.id.viewpager_coordinator_layout_helper);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorHeight(0);
        // The header scrolls away by exactly the pic_height dimension.
        headerLayout.setFixedScrollRange((int) getResources().getDimension(R.dimen.pic_height));
        ((HeaderLayoutBehavior) ((CoordinatorLayout.LayoutParams) headerLayout.getLayoutParams()).getBehavior()).setScrollRootViewPosition(defaultPosition);
    }

    /**
     * 更新操作按钮
     */
    final void updateActionButton() {
        // TextUtils.equals returns false when the status is null, for example when the extra was
        // missing, so the button stays hidden.
        if (TextUtils.equals("1", activityStatus)) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
        // The click handler checks the flags at click time, so it uses the current activityStatus,
        // isFormAddition and activityId values.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-in user goes to the form page or photo selection; anyone else gets the
                // login popup.
                if (UserTable.isLoggedIn(context)) {
                    if (TextUtils.equals("1", isFormAddition)) {//跳转到添加信息页
                        Intent intent = new Intent();
                        intent.putExtra("connector_form_value", connectorFormValue);
                        intent.putExtra("activity_id", activityId);
                        intent.setClass(context, MatchFillInfoActivity.class);
                        startActivity(intent);
                    } else {
                        // Only when the permissions are granted does PublicSelectActivity open,
                        // with the match title as "matchName"; denial and never-ask-again do
                        // nothing.
                        PermissionUtil.getInstance()
                                .request(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResultAdapter() {
                                    @Override
                                    public void onPermissionGranted(String... permissions) {
                                        Intent intent = new Intent();
                                        intent.putExtra("matchName", matchTitle);
                                        intent.setClass(context, PublicSelectActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onPermissionDenied(String... permissions) {

                                    }

                                    @Override
                                    public void onPermissionNeverAskAgain(String... permissions) {
                                    }
                                });
                    }
                } else {
                    // A new popup and listener are built on each click by a user who is not signed
                    // in.
                    loginPopup = new LoginPopWindows(context);
                    loginPopup.setListener(new LoginPopWindows.Listener() {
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
                            Intent intent = new Intent(context, CompleteUserInfoActivity.class);
                            startActivity(intent);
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
                    // Shows the popup only while the activity is alive and the popup is not
                    // already on screen.
                    if (!isFinishing() && !loginPopup.isShowing()) {
                        loginPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        // Anchored to the bottom centre of the root view; ADJUST_RESIZE keeps the
                        // input fields above the soft keyboard.
                        loginPopup.showAtLocation((View) findViewById(R.id.mother_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                }
            }
        });
    }

    /**
     * getStringExtra returns null for a missing key, so a missing extra replaces the field's
     * initial value with null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        activityId = intent.getStringExtra("activity_id");
        tag = intent.getStringExtra("tag");
        activityStatus = intent.getStringExtra("activity_status");
        isFormAddition = intent.getStringExtra("is_form_addition");
        connectorFormValue = intent.getStringExtra("connector_form_value");

        hisUserName = intent.getStringExtra("hisusername");
        hisUserId = intent.getStringExtra("hisuserid");
        hisFace = intent.getStringExtra("hisface");
        hisFansTotal = intent.getStringExtra("hisfans_total");
        hisProductionTotal = intent.getStringExtra("hisproduction_total");
        hisRankIcon = intent.getStringExtra("hisrank_icon");
        hisBackground = intent.getStringExtra("hisbackground");

        // getIntExtra falls back to 0 when "is_attention" is absent.
        isAttention = intent.getIntExtra("is_attention", 0);
    }

    /**
     * The order matters: the layout comes before any findViewById, context before initViews, and
     * the intent data before onRefresh, whose request needs activityId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_match);
        context = this;
        getIntentData();
        initViews();
        setupHeader();
        onRefresh();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler = null;
        }
    }

    /**
     * Reads the activity's lists each time it is asked, so the page count is fragmentList.size()
     * at that moment.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        final BaseMatchActivity activity;

        public ContentPagerAdapter(BaseMatchActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return activity.fragmentTitleList.get(position);
        }

        /**
         * Inflates the tab_title layout with no parent and sets its tv_title text from
         * getPageTitle; setupTabs installs it as the tab's custom view.
         */
        public View createTabView(int position) {
            View view = LayoutInflater.from(activity.context).inflate(R.layout.tab_title, null);
            TextView tabTitle = (TextView) view.findViewById(R.id.tv_title);
            tabTitle.setText(getPageTitle(position));
            return view;
        }

        @Override
        public Fragment getItem(int position) {
            return activity.fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return activity.fragmentList.size();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    LoginPopWindows loginPopup;

    /**
     * Loads the match details. An anonymous user is sent as user id "0".
     */
    @Override
    public void onRefresh() {
        String connectedUserId = UserTable.getUserId(context);//已经登录的用户id
        if (connectedUserId == null) {
            connectedUserId = "0";
        }
        OkHttpUtils
                .post()
                .url("http://api.matchapp.example/selection_alone")
                .addParams("activity_id", activityId)
                .addParams("user_id", connectedUserId)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        Trace.debug(TAG, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            String message = jsonObject.optString("message");
                            // optString returns "" rather than null for a missing key, so this
                            // comparison cannot fail on a null code. Any code other than "200"
                            // leaves the page untouched.
                            if (code.equals("200")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                matchTitle = data.optString("title");
                                commonBar.setCenterText(matchTitle);
                                pictureUrl = data.optString("picture");
                                sharePictureUrl = data.optString("share_picture");
                                headerImage.loadView(pictureUrl, R.drawable.personalinfo_default_bg);
                                // Placeholder for the productions tab. For example, a menu_info
                                // with two entries gives three items, shown as tabs: productions,
                                // first title, second title.
                                MatchDetailMenuItem item0 = new MatchDetailMenuItem();
                                JSONArray menuInfo = data.optJSONArray("menu_info");
                                menuItems = new ArrayList<>();
                                menuItems.add(item0);
                                // The null check lets a reply without "menu_info" still produce
                                // the productions tab.
                                for (int i = 0; menuInfo != null && i < menuInfo.length(); i++) {
                                    MatchDetailMenuItem item = new MatchDetailMenuItem();
                                    item.title = menuInfo.optJSONObject(i).optString("title");
                                    item.contents = menuInfo.optJSONObject(i).optString("contents");
                                    item.picture_sizes = menuInfo.optJSONObject(i).optString("picture_sizes");
                                    menuItems.add(item);
                                }

                                for (int i = 0; i < menuItems.size(); i++) {
                                    String title = menuItems.get(i).title;
                                    String contents = menuItems.get(i).contents;
                                    String picture_sizes = menuItems.get(i).picture_sizes;
                                    MatchScrollViewFragment fragment = new MatchScrollViewFragment();
                                    Bundle bundle = new Bundle();
                                    // Each menu entry's contents and picture_sizes reach its
                                    // MatchScrollViewFragment as arguments.
                                    bundle.putString("content", contents);
                                    bundle.putString("picture_sizes", picture_sizes);
                                    fragment.setArguments(bundle);
                                    // Index 0 always becomes JoinMatchProductionsFragment, built
                                    // from activityId and tag; the other indexes use the prepared
                                    // scroll fragment and the entry's title.
                                    if (i == 0) {
                                        addFragment(JoinMatchProductionsFragment.newInstance(activityId, tag), "参赛作品");
                                    } else {
                                        addFragment(fragment, title);
                                    }
                                }
                                // Tabs are built only after every fragment is added, and the
                                // action button is then set from the intent flags.
                                setupTabs();
                                updateActionButton();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Trace.error(TAG, e + "");
                    }
                });
    }
}
