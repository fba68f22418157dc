/*
 * Exercises the profile tab end to end against the Backend server. openTab grants
 * READ_PHONE_STATE, shows MainActivity, taps the last navigation item and finds the
 * BaseMyFragment. The tests then drive its header texts, login popup, four child list pages and
 * settings popup. They cover SMS-code login, profile pickup on resume, avatar upload and name
 * edit, feedback after an offline attempt, the push toggle, logout, and paging of the four lists,
 * mostly by waiting on backend state or screen text through Jobs.
 */
package com.obtaro.lonsdale.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtaro.lonsdale.Jobs;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.MainActivity;
import com.obtaro.lonsdale.activity.MeModifyUserInfoActivity;
import com.obtaro.lonsdale.activity.MeUseFeedbackActivity;
import com.obtaro.lonsdale.entries.ReadListInfoBean;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;
import com.obtaro.lonsdale.utils.UserTable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import backend.Backend;

/** The "my" tab: header, the four lists, and the settings popup's profile, feedback, push and logout. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Kept so that a test can pause and resume the same activity after openTab.
     */
    private ActivityController<MainActivity> mainController;

    private BaseMyFragment openTab() {
        // Granted before the activity is built, so that whatever MainActivity does with this
        // permission during setup finds it granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        mainController = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = mainController.get();
        // Fragment transactions run on the main looper, so the tab is attached only after the idle
        // that follows the tap.
        main.findViewById(R.id.id_nav_item_more).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseMyFragment) {
                return (BaseMyFragment) fragment;
            }
        }
        throw new AssertionError("no my tab");
    }

    private static String text(BaseMyFragment tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T page(BaseMyFragment tab, Class<T> type) {
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static int rows(android.support.v7.widget.RecyclerView list) {
        // Returning -1 separates a list whose adapter is not set yet from an empty one, so a wait
        // for a count cannot pass early.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Taps the settings button, then the row at position; answers the row's ListView. */
    private static ListView setting(BaseMyFragment tab, int position) {
        ((ViewGroup) tab.findViewById(R.id.my_title_bar)).getChildAt(2).performClick();
        ListView list = (ListView) tab.settingPopWindow.getContentView().findViewById(R.id.listView);
        // The click is dispatched by position alone with a null view. The list is returned so that
        // callers can read the row's label afterwards.
        list.performItemClick(null, position, 0);
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * Takes the third child of commonBar as the confirm button on both the profile and the
     * feedback screens.
     */
    private static void confirm(android.app.Activity screen) {
        ((ViewGroup) screen.findViewById(R.id.commonBar)).getChildAt(2).performClick();
    }

    @Test
    public void loggingInFromTheTabShowsTheHeaderAndMyWorksLikesFollowsAndFans() {
        BaseMyFragment tab = openTab();
        assertEquals("点击登录", text(tab, R.id.name));
        assertEquals(View.GONE, tab.findViewById(R.id.view_pager).getVisibility());
        // While logged out, the tab hides its pager and shows the login popup straight away.
        assertTrue(tab.loginPopWindow.isShowing());
        View login = tab.loginPopWindow.getContentView();
        ((EditText) login.findViewById(R.id.mobile_edit)).setText("13800000001");
        login.findViewById(R.id.code_button).performClick();
        // Login needs the code the backend generated for this number, so the test waits until
        // Backend.smsCode has one and types that code.
        Jobs.waitFor(() -> Backend.smsCode("13800000001") != null);
        ((EditText) login.findViewById(R.id.code_edit)).setText(Backend.smsCode("13800000001"));
        login.findViewById(R.id.login_button).performClick();
        Jobs.waitFor(() -> text(tab, R.id.name).equals("山行者"));
        assertEquals("爱走山路的风光摄影人", text(tab, R.id.introduce));
        assertEquals("达人", text(tab, R.id.rank_name));
        assertEquals("粉丝 3", text(tab, R.id.fans_count));
        // The four pages load separately, so one wait covers them all: for this user, 3 own works,
        // 2 liked, 2 followed and 3 fans.
        Jobs.waitFor(() -> rows(page(tab, MyProductionsFragment.class).recyclerView) == 3
                && rows(page(tab, MyLikeProductionsFragment.class).recyclerView) == 2
                && rows(page(tab, MyAttentionFragment.class).recyclerView) == 2
                && rows(page(tab, AttentionMeFragment.class).recyclerView) == 3);
    }

    @Test
    public void aNewUsersSavedProfileShowsWhenTheMainScreenComesBack() {
        BaseMyFragment tab = openTab();
        assertEquals("点击登录", text(tab, R.id.name));
        // what CompleteUserInfoActivity saves for a new user before it closes
        Jobs.signIn("1");
        SharedPreferencesUtils.saveValue(app, "username", "新来的");
        // No new activity is built; the tab is expected to pick up the stored user and name on
        // resume alone.
        mainController.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("新来的", text(tab, R.id.name));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.view_pager).getVisibility());
    }

    @Test
    public void editingTheProfileUploadsTheAvatarAndSavesTheNameShownAfterRefresh() throws Exception {
        Jobs.signIn("1");
        BaseMyFragment tab = openTab();
        setting(tab, 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MeModifyUserInfoActivity.class.getName(), started.getComponent().getClassName());
        MeModifyUserInfoActivity edit = Robolectric.buildActivity(MeModifyUserInfoActivity.class, started).setup().get();
        Jobs.httpsOnly();
        edit.findViewById(R.id.avatarContainer).performClick();
        File photo = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13});
        }
        // Returning the result by hand plays the picker's part: REQUEST_PHOTO and the photoUri
        // path are what the editor receives.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), MeModifyUserInfoActivity.REQUEST_PHOTO,
                new Intent().putExtra("photoUri", photo.getPath()));
        // This is the backend's live record, so the waits and asserts below see its changes
        // without another request.
        JSONObject user = Backend.api().users.get("1");
        // the uploaded avatar is kept where the header and the profile read it
        Jobs.waitFor(() -> !user.optString("face").endsWith("face1.png")
                && user.optString("face").equals(SharedPreferencesUtils.loadValue(app, "face", "")));
        ((EditText) edit.findViewById(R.id.nameEditText)).setText("山行者二号");
        // Confirming sends the new name. The activity finishing is taken as the sign that the save
        // was answered.
        confirm(edit);
        Jobs.waitFor(edit::isFinishing);
        assertEquals("山行者二号", user.optString("username"));
        // refresh is called directly instead of resuming, and the header must show the saved name
        // at once.
        tab.refresh();
        assertEquals("山行者二号", text(tab, R.id.name));
    }

    @Test
    public void feedbackThatCouldNotBeSentSaysSoThenReachesTheBackend() throws Exception {
        Jobs.signIn("1");
        SharedPreferencesUtils.saveValue(app, "username", "山行者");
        BaseMyFragment tab = openTab();
        setting(tab, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        MeUseFeedbackActivity feedback = Robolectric.buildActivity(MeUseFeedbackActivity.class, started).setup().get();
        ((EditText) feedback.findViewById(R.id.contentText)).setText("希望能按地点找作品");
        // The first send runs offline. It must show the failure toast and keep the screen open, so
        // that the same text can be sent again.
        Jobs.offline(() -> confirm(feedback));
        assertEquals("接口失败", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        confirm(feedback);
        Jobs.waitFor(feedback::isFinishing);
        // Feedback records are appended, so the last one is the record just sent.
        JSONObject sent = Backend.api().feedback.get(Backend.api().feedback.size() - 1);
        assertEquals("希望能按地点找作品", sent.optString("content"));
        assertEquals("1", sent.optString("user_id"));
        assertEquals("山行者", sent.optString("username"));
    }

    @Test
    public void pushTurnsOffThenOnAndItsLabelFollows() {
        Jobs.signIn("1");
        BaseMyFragment tab = openTab();
        // Row 5 toggles push each time it is tapped. The label is reread from the returned list's
        // adapter, so it must change along with JPush's stopped state.
        ListView list = setting(tab, 5);
        assertTrue(cn.jpush.android.api.JPushInterface.isPushStopped(app));
        assertEquals("推送关闭", ((ReadListInfoBean) list.getAdapter().getItem(5)).itemName);
        list = setting(tab, 5);
        assertFalse(cn.jpush.android.api.JPushInterface.isPushStopped(app));
        assertEquals("推送开启", ((ReadListInfoBean) list.getAdapter().getItem(5)).itemName);
    }

    @Test
    public void logoutAfterTheConfirmClearsTheUserAndShowsTheLoggedOutTab() {
        Jobs.signIn("1");
        SharedPreferencesUtils.saveValue(app, "username", "山行者");
        BaseMyFragment tab = openTab();
        assertEquals("山行者", text(tab, R.id.name));
        setting(tab, 7);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Logout happens only after the dialog's positive button is pressed. The idle lets the tab
        // update before its texts and popup are checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(UserTable.isLoggedIn(app));
        assertEquals("点击登录", text(tab, R.id.name));
        assertEquals(View.GONE, tab.findViewById(R.id.view_pager).getVisibility());
        assertTrue(tab.loginPopWindow.isShowing());
    }

    @Test
    public void aFlingLoadsTheNextPageOnceAndAFailedPageIsAskedAgain() {
        Jobs.signIn("1");
        // Each list is then expected to start at 5 rows, one full page, and to reach 10 after a
        // single fling.
        Jobs.threePagesOfUserOne();
        BaseMyFragment tab = openTab();
        for (android.support.v7.widget.RecyclerView list : Arrays.asList(page(tab, MyProductionsFragment.class).recyclerView,
                page(tab, MyLikeProductionsFragment.class).recyclerView)) {
            Jobs.waitFor(() -> rows(list) == 5);
            Jobs.settle();
            // With a failing fling in place first, ending at exactly 10 rows means the next page
            // arrived once: it was not lost to the failure and not appended twice.
            Jobs.flingsThatFail(list);
            Jobs.flingToTheEnd(list);
            Jobs.settle();
            assertEquals(10, rows(list));
        }
    }

    @Test
    public void aFlingKeepsMyUserListsInPlaceAndAFollowReloadsThemWithoutRepeats() {
        Jobs.signIn("1");
        Jobs.threePagesOfUserOne();
        BaseMyFragment tab = openTab();
        for (android.support.v7.widget.RecyclerView list : Arrays.asList(page(tab, MyAttentionFragment.class).recyclerView,
                page(tab, AttentionMeFragment.class).recyclerView)) {
            Jobs.waitFor(() -> rows(list) == 5);
            Jobs.settle();
            Jobs.flingsThatFail(list);
            Jobs.flingToTheEnd(list);
            // The first visible position is read before the new page lands and must be the same
            // afterwards, so appending does not move the list.
            int first = list.getChildAdapterPosition(list.getChildAt(0));
            Jobs.settle();
            assertEquals(10, rows(list));
            assertEquals(first, list.getChildAdapterPosition(list.getChildAt(0)));
            // the list reloads from its first page, not the second page appended again
            Jobs.row(list, 9).findViewById(R.id.attentionButton).performClick();
            Jobs.settle();
            assertEquals(5, rows(list));
        }
    }
}
