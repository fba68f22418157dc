/*
 * Drives SMS login from MainActivity's publish button through the login popup, then checks the
 * preferences, toasts and broadcasts that follow. openLogin() grants the phone-state permission,
 * builds MainActivity and opens the popup. logIn() types the number, asks the Backend for a code,
 * waits until one is recorded and submits either that code or a given one. saved() reads the
 * values the app stores through SharedPreferencesUtils. The new-number test continues into
 * CompleteUserInfoActivity, picks an avatar through SelectHeadViewActivity with a simulated camera
 * shot, and saves the profile to the Backend.
 */
package com.obtaro.lonsdale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnono.permission.util.lib.HelpActivity;
import com.obtaro.lonsdale.Jobs;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import backend.Backend;

/** SMS login from the publish button (LoginPopWindows) and the new user's profile. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Set by openLogin() or by the test itself; tests read its popup and the activities it started
     * after the login.
     */
    private MainActivity main;

    /** The popup as the publish button opens it for a user not logged in; the phone state may be read. */
    private View openLogin() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Not made visible, since only the popup and clicks are used.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.image_view_publish).performClick();
        assertTrue(main.loginPopWindow.isShowing());
        return main.loginPopWindow.getContentView();
    }

    /** Asks for a code for the number and enters what the stand-in sent, or the given code. */
    private void logIn(View popup, String mobile, String code) {
        ((EditText) popup.findViewById(R.id.mobile_edit)).setText(mobile);
        popup.findViewById(R.id.code_button).performClick();
        // Waits until the Backend has recorded a code for this number, and expects the code button
        // to be disabled by then.
        Jobs.waitFor(() -> Backend.smsCode(mobile) != null);
        assertFalse(popup.findViewById(R.id.code_button).isEnabled());
        ((EditText) popup.findViewById(R.id.code_edit)).setText(code != null ? code : Backend.smsCode(mobile));
        // A null code means the code the Backend recorded for the number is typed, so the login
        // succeeds; any other value tests a wrong code.
        popup.findViewById(R.id.login_button).performClick();
    }

    private String saved(String key) {
        // A missing key reads as the empty string, which the wrong-code test relies on for
        // user_id.
        return (String) SharedPreferencesUtils.loadValue(app, key, "");
    }

    @Test
    public void aKnownUserLogsInWithTheSentCode() {
        logIn(openLogin(), "13800000001", null);
        // Waits on user_id only, then expects the other fields, the toast and the broadcast to be
        // set already.
        Jobs.waitFor(() -> saved("user_id").equals("1"));
        assertEquals("山行者", saved("username"));
        assertEquals("13800000001", saved("mobile"));
        assertEquals("爱走山路的风光摄影人", saved("introduce"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // get(0): the login-success broadcast must be the first broadcast sent in this test.
        assertEquals("com.lonsdale.yxsj.login_success", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertFalse(main.loginPopWindow.isShowing());
    }

    @Test
    public void aRefusedPhoneStateStillOpensThePopupAndLogsIn() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.image_view_publish).performClick();
        // Without the grant, the publish tap starts the permission library's HelpActivity. It is
        // built from that intent and told the request was denied.
        HelpActivity ask = Robolectric.buildActivity(HelpActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ask.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The popup must open even though reading the phone state was refused.
        assertTrue(main.loginPopWindow.isShowing());
        logIn(main.loginPopWindow.getContentView(), "13800000001", null);
        Jobs.waitFor(() -> saved("user_id").equals("1"));
    }

    @Test
    public void aWrongCodeShowsTheBackendsMessage() {
        // "1" is typed in place of the sent code, so the Backend refuses the login with its
        // message and no user_id is saved.
        logIn(openLogin(), "13800000002", "1");
        Jobs.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", saved("user_id"));
    }

    @Test
    public void anEmptyPhoneNumberIsRefused() {
        View popup = openLogin();
        popup.findViewById(R.id.code_button).performClick();
        assertEquals("手机号码为空", ShadowToast.getTextOfLatestToast());
        // The click is refused before any request is made: no SMS code is recorded and the button
        // stays enabled.
        assertTrue(Backend.api().smsCodes.isEmpty());
        assertTrue(popup.findViewById(R.id.code_button).isEnabled());
    }

    @Test
    public void aNewNumberFillsInItsProfile() throws Exception {
        logIn(openLogin(), "13900000009", null);
        // A number with no account logs in with user_state 201, and MainActivity then starts
        // CompleteUserInfoActivity; 200 is expected once the profile is saved.
        Jobs.waitFor(() -> saved("user_state").equals("201"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CompleteUserInfoActivity.class.getName(), next.getComponent().getClassName());
        CompleteUserInfoActivity complete = Robolectric.buildActivity(CompleteUserInfoActivity.class, next).setup().get();

        // the avatar, taken with the camera tile of the picker
        complete.findViewById(R.id.f_i_v_head_image).performClick();
        // The head image starts SelectHeadViewActivity for a result; the same intent is used later
        // to deliver that result back.
        Intent pick = shadowOf(complete).getNextStartedActivityForResult().intent;
        SelectHeadViewActivity select = Robolectric.buildActivity(SelectHeadViewActivity.class, pick).setup().get();
        RecyclerView grid = select.findViewById(R.id.public_select_recyclerView);
        // Adapter position 0 in the picker grid is the camera tile.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selector_holder).performClick();
        // a shot cancelled in the camera returns nothing
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled shot must leave the picker open for another try.
        assertFalse(select.isFinishing());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selector_holder).performClick();
        Intent camera = shadowOf(select).getNextStartedActivity();
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs here, so a 40 x 30 JPEG is written to the output path the picker gave the
        // camera, as a real shot would be.
        try (FileOutputStream out = new FileOutputStream(shot.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(select.isFinishing());
        // The picker's result code and intent are passed by hand to CompleteUserInfoActivity,
        // which then uploads the picture.
        shadowOf(complete).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Jobs.waitFor(() -> "200上传成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) complete.findViewById(R.id.user_name_input)).setText("新来的");
        ((EditText) complete.findViewById(R.id.user_intro)).setText("你好");
        // One click on the sex control; the saved user is then expected to have sex "2".
        complete.findViewById(R.id.user_sex).performClick();
        ((ViewGroup) complete.findViewById(R.id.common_bar)).getChildAt(2).performClick();
        // Clicks the bar's third child to save, waits for the activity to finish, then reads the
        // user from the Backend.
        Jobs.waitFor(complete::isFinishing);
        // Looked up by the user id that the login saved.
        JSONObject user = Backend.api().users.get(saved("user_id"));
        assertEquals("13900000009", user.getString("mobile"));
        assertEquals("新来的", user.getString("username"));
        assertEquals("2", user.getString("sex"));
        assertEquals("你好", user.getString("introduce"));
        // The face saved locally must match the face the Backend stores, and its name must end in
        // .jpg, since a JPEG shot was uploaded.
        assertEquals(saved("face"), user.getString("face"));
        assertTrue(saved("face").endsWith(".jpg"));
        assertEquals("200", saved("user_state"));
    }

    @Test
    public void theMyTabHearsALogout() {
        Jobs.signIn("1");
        SharedPreferencesUtils.saveValue(app, "username", "山行者");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_nav_item_more).performClick();
        // The My tab's view exists only after the tab is tapped and its fragment has created the
        // view.
        Jobs.waitFor(() -> main.myFragment.getView() != null);
        TextView name = main.myFragment.getView().findViewById(R.id.name);
        assertEquals("山行者", name.getText().toString());

        // The id is cleared before the broadcast is sent; the name field must then change to the
        // login prompt text.
        SharedPreferencesUtils.clearUserId(app);
        app.sendBroadcast(new Intent("com.lonsdale.yxsj.logout_success"));
        Jobs.waitFor(() -> name.getText().toString().equals("点击登录"));
    }
}
