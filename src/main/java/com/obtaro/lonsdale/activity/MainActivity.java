/*
 * Hosts the main tab screen: a bottom bar switches among four lazily created fragments inside one
 * container, and a publish button opens the publishing flow. Publishing needs a logged-in user and
 * granted camera and storage permissions; otherwise a login popup appears, and a new user is sent
 * to CompleteUserInfoActivity. While the activity is resumed, login and logout broadcasts refresh
 * the My tab. The back key never leaves at once: a second press within two seconds is needed, and
 * the read list and match tabs may consume it first.
 */
package com.obtaro.lonsdale.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.shizhefei.fragment.LazyFragment;
import com.umeng.analytics.MobclickAgent;
import com.elnono.permission.util.lib.PermissionUtil;
import com.elnono.permission.util.lib.callback.PermissionResultAdapter;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.fragment.BaseMyFragment;
import com.obtaro.lonsdale.fragment.ExcellentFragment;
import com.obtaro.lonsdale.fragment.MatchFragment;
import com.obtaro.lonsdale.fragment.ReadListFragment;
import com.obtaro.lonsdale.utils.ToastUtils;
import com.obtaro.lonsdale.utils.UserTable;
import com.obtaro.lonsdale.view.BottomBar;
import com.obtaro.lonsdale.view.LoginPopWindows;

/**
 * 功能：主Activity
 */

public class MainActivity extends FragmentActivity {

    /**
     * Set in onCreate before initViews, whose listeners use it for toasts, intents and the login
     * check.
     */
    Context context;

    private LazyFragment currentFragment;
    /**
     * Begun by switchFragment and filled by hideFragments, so it is only valid between
     * beginTransaction and commit within one switch.
     */
    private FragmentTransaction transaction;

    /**
     * Each tab fragment is created on the first selection of its tab and kept, so later selections
     * show the same instance.
     */
    private ExcellentFragment excellentFragment;
    private ReadListFragment readListFragment;
    private MatchFragment matchFragment;
    //我的
    BaseMyFragment myFragment;


    private BottomBar bottomBar;
    private ImageView publishButton;

    /**
     * Time in milliseconds of the last press that showed the exit toast; it starts at 0, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime;

    /**
     * Rebuilt on each publish tap by a user who is not logged in.
     */
    LoginPopWindows loginPopWindow;

    private boolean exitPending = false;

    private void initViews() {
        // These actions must match the ones LoginReceiver checks. The filter and
        // receiver are created here and registered in onResume, so initViews must run first.
        loginFilter = new IntentFilter("com.lonsdale.yxsj.login_success");
        loginFilter.addAction("com.lonsdale.yxsj.logout_success");
        loginReceiver = new LoginReceiver(this);
        publishButton = (ImageView) findViewById(R.id.image_view_publish);
        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomBar.setActivity(this);
        // Bar positions map to tabs in switchFragment: 0 excellent, 1 read list, 3 match, 4 my;
        // position 2 has no tab.
        bottomBar.setOnItemChangedListener(new BottomBar.OnItemChangedListener() {

            @Override
            public void onItemChanged(int currentPosition) {
                switchFragment(currentPosition);
            }
        });

        bottomBar.setSelectedState(0);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go through the permission request, and PublicSelectActivity
                // starts only when it is granted; a denial or never-ask-again result does nothing.
                if (UserTable.isLoggedIn(context)) {
                    PermissionUtil.getInstance().request(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                    }, new PermissionResultAdapter() {
                        @Override
                        public void onPermissionGranted(String... permissions) {
                            Intent intent = new Intent(context, PublicSelectActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onPermissionDenied(String... permissions) {

                        }

                        @Override
                        public void onPermissionNeverAskAgain(String... permissions) {

                        }
                    });
                } else {
                    // A new popup is built on each tap; its onNewUser callback sends the user to
                    // CompleteUserInfoActivity to finish the profile.
                    loginPopWindow = new LoginPopWindows(context);
                    loginPopWindow.setListener(new LoginPopWindows.Listener() {
                        @Override
                        public void getCodeSuccess() {
                            ToastUtils.showShort(context,"验证码已发送");
                        }

                        @Override
                        public void onCodeError(String error) {
                            ToastUtils.showShort(context,error);
                        }

                        @Override
                        public void onNewUser() {
                            ToastUtils.showShort(context,"去完善个人信息页");
                            Intent intent = new Intent(context,CompleteUserInfoActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onLoginSuccess() {
                            ToastUtils.showShort(context,"登录成功");
                        }

                        @Override
                        public void onLoginError(String error) {
                            ToastUtils.showShort(context,error);
                        }
                    });
                    // The popup is shown only while the activity is not finishing, since
                    // showAtLocation needs the activity's window.
                    if (!isFinishing() && !loginPopWindow.isShowing()) {
                        loginPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        loginPopWindow.showAtLocation((View) findViewById(R.id.main_activity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            }
        });
    }

    /**
     * Builds one transaction that hides the other tabs' fragments and either adds the selected
     * fragment to the container on first use or shows it again. Example: choosing 1 after 0 hides
     * excellentFragment and adds a new ReadListFragment; choosing 1 again later only shows it.
     * Position 2 or any unknown value matches no case, so an empty transaction is committed and
     * the visible tab stays.
     */
    private void switchFragment(int selectedId) {

        transaction = getSupportFragmentManager().beginTransaction();
        switch (selectedId) {
            case 0:
                if (excellentFragment == null) {
                    excellentFragment = new ExcellentFragment();
                }
                hideFragments(readListFragment, matchFragment, myFragment);
                if(!excellentFragment.isAdded()){
                    transaction.add(R.id.frame_layout_main_container, excellentFragment);
                }else{
                    transaction.show(excellentFragment);
                }
                break;
            case 1:
                if (readListFragment == null) {
                    readListFragment = new ReadListFragment();
                }
                hideFragments(excellentFragment, matchFragment, myFragment);
                if(!readListFragment.isAdded()){
                    transaction.add(R.id.frame_layout_main_container, readListFragment);
                }else{
                    transaction.show(readListFragment);
                }
                break;

            case 3:
                if (matchFragment == null) {
                    matchFragment = new MatchFragment();
                }
                hideFragments(excellentFragment, readListFragment, myFragment);
                if(!matchFragment.isAdded()){
                    transaction.add(R.id.frame_layout_main_container, matchFragment);
                }else{
                    transaction.show(matchFragment);
                }
                break;
            case 4:
                if (myFragment == null) {
                    myFragment = new BaseMyFragment();
                }
                hideFragments(excellentFragment, readListFragment, matchFragment);
                if(!myFragment.isAdded()){
                    transaction.add(R.id.frame_layout_main_container, myFragment);
                }else{
                    transaction.show(myFragment);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Null entries are tabs never opened and are skipped; this must be called only after
     * switchFragment has begun the transaction.
     */
    private void hideFragments(LazyFragment ...fragments) {
        for(LazyFragment fragment : fragments){
            if(fragment!=null){
                transaction.hide(fragment);
            }
        }
    }

    private IntentFilter loginFilter;
    private LoginReceiver loginReceiver;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        MobclickAgent.setDebugMode(false);
        // Automatic activity duration tracking is turned off; onResume and onPause report this
        // page by name instead.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. If the read list or match tab is showing, its fragment gets the
        // key first, and exit is considered only when it returns true. Example: presses at 10000
        // and 11500 ms exit; presses at 10000 and 12500 ms show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (readListFragment != null && readListFragment.isVisible()) {
                boolean canExit = readListFragment.handleBackKey(keyCode, event);
                if (canExit) {
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                }
            } else if (matchFragment != null && matchFragment.isVisible()) {
                boolean canExit = matchFragment.handleBackKey(keyCode, event);
                if (canExit) {
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                }
            } else {
                // Any other tab, or no tab yet, goes straight to the two-second exit check.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fragment manager state is not written to the bundle, so a recreated activity starts with no
     * restored fragments and switchFragment creates new ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存实例状态
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(context);

        // Unregistering here pairs with the registration in onResume, so login and logout
        // broadcasts sent while the activity is paused are not received.
        unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(context);

        // Registers the receiver and filter that initViews built, which onCreate always runs
        // before the first resume.
        registerReceiver(loginReceiver, loginFilter);
    }

    /**
     * Static class holding an explicit reference to the activity; it only touches that activity's
     * myFragment.
     */
    public static class LoginReceiver extends BroadcastReceiver {

        final MainActivity activity;

        public LoginReceiver(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lonsdale.yxsj.login_success")
                    || intent.getAction().equals("com.lonsdale.yxsj.logout_success")) {
                // A My fragment that was never created or is no longer attached is cleared, so the
                // next selection of position 4 builds a fresh one; an attached one is refreshed in
                // place.
                if (activity.myFragment == null || !activity.myFragment.isAdded()) {
                    activity.myFragment = null;
                } else {
                    activity.myFragment.refresh();
                }
            }
        }
    }
}
