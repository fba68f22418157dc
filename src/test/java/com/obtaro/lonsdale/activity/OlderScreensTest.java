/*
 * Tests the older account, settings, article and work screens, each built directly from an Intent
 * and run against the Backend's seeded accounts. open() sets the screen's class on the intent and
 * runs the screen to visible; started() waits for the next activity the screen starts, pops it and
 * checks its class. User state lives in the sp_user_info preferences, read and written through
 * SharePreferenceUtil, so tests preload it before opening a screen and check it afterwards. Tests
 * that call dispatchers() before and after require the screens to leave no extra Volley request
 * threads running.
 */
package com.obtaro.lonsdale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.obtaro.lonsdale.Jobs;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.utils.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The older screens, each started by its Intent, against the backend stand-in (seeded user 1: 13800000001 / 123456). */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private static SharePreferenceUtil userInfo() {
        // Returns a new wrapper over the sp_user_info preferences on each call; the tests rely on
        // values written here being read by the screens.
        return new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "sp_user_info");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The caller's intent carries only extras; the component is set here, which is why tests
        // pass new Intent() or one with extras.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /**
     * Works for EditText fields as well, since EditText extends TextView.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void toastSays(String text) {
        // Polls the latest toast until its text matches.
        Jobs.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the screen to start the next one, which it must be. */
    private static Intent started(Activity activity, Class<?> next) {
        // Peeks first so the wait does not consume the intent, then pops it and checks its class.
        Jobs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The Volley dispatcher threads in this JVM: each new request queue starts four more. */
    private static long dispatchers() {
        // Counts live NetworkDispatcher threads across the JVM. Tests compare the count before and
        // after, so a request queue that a screen creates and leaves running shows up as extra
        // threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private static void login(String mobile, String password, Class<?> next) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_username, mobile);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        started(login, next);
    }

    @Test
    public void aPasswordLogin() {
        Jobs.httpsOnly();
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_username, "13800000001");
        login.findViewById(R.id.btn_login).performClick();
        // An empty password is refused at once, with no request, so the toast is read without
        // waiting.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // a refusal comes without data: shown, nothing saved
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        toastSays("密码错误");
        // "0" is the default passed to the read, so the id is still unset after the refused login.
        assertEquals("0", userInfo().getStringValue("id", "0"));
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        started(login, MainActivity.class);
        assertEquals("1", userInfo().getStringValue("id", "0"));
        assertEquals("13800000001", userInfo().getStringValue("phone", "0"));
    }

    @Test
    public void aRegistrationWhoseFirstLoginAsksForTheProfile() {
        Jobs.httpsOnly();
        // Counted before the first screen is opened.
        long threads = dispatchers();
        CreatAccountActivity account = open(CreatAccountActivity.class, new Intent());
        type(account, R.id.et_usermobile, "13900000009");
        account.findViewById(R.id.btn_sendcode).performClick();
        Jobs.waitFor(() -> Backend.smsCode("13900000009") != null);
        // The code the Backend recorded for the number is typed, as a user would type the SMS.
        type(account, R.id.et_code, Backend.smsCode("13900000009"));
        type(account, R.id.et_userpassword, "abc123");
        type(account, R.id.et_userpassword_again, "abc123");
        account.findViewById(R.id.btn_create).performClick();
        // A successful registration returns to LoginActivity.
        started(account, LoginActivity.class);
        // The new account has no profile yet, so its first login leads to CompleteInfoActivity
        // rather than MainActivity.
        login("13900000009", "abc123", CompleteInfoActivity.class);
        assertEquals(threads, dispatchers());
    }

    @Test
    public void aPasswordResetThenTheNewPasswordLogsIn() {
        Jobs.httpsOnly();
        long threads = dispatchers();
        RetrievePasswordActivity reset = open(RetrievePasswordActivity.class, new Intent());
        type(reset, R.id.et_mobile, "13800000001");
        reset.findViewById(R.id.btn_getCode).performClick();
        // The toast confirms the Backend holds the code, so the code is read without a separate
        // wait.
        toastSays("验证码已发送");
        type(reset, R.id.et_code, Backend.smsCode("13800000001"));
        type(reset, R.id.et_password, "newpass");
        type(reset, R.id.et_repeat_password, "newpass");
        reset.findViewById(R.id.btn_submit).performClick();
        started(reset, LoginActivity.class);
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // After the reset, the old password is refused.
        toastSays("密码错误");
        login("13800000001", "newpass", MainActivity.class);
        assertEquals(threads, dispatchers());
    }

    @Test
    public void completeInfoSavesTheProfile() {
        Jobs.httpsOnly();
        long threads = dispatchers();
        // Preloads user 3's id and phone, since the screen is opened without extras.
        userInfo().writeStringValue("id", "3");
        userInfo().writeStringValue("phone", "13800000003");
        CompleteInfoActivity info = open(CompleteInfoActivity.class, new Intent());
        type(info, R.id.et_username, "街头老王");
        type(info, R.id.et_email, "wang@mail.example");
        type(info, R.id.et_qq, "30003");
        info.findViewById(R.id.btn_post).performClick();
        started(info, MainActivity.class);
        assertEquals("街头老王", userInfo().getStringValue("username", "0"));
        assertEquals("30003", userInfo().getStringValue("qq", "0"));
        assertEquals(threads, dispatchers());
    }

    @Test
    public void settingsSaveTheProfileChangeTheFaceAndLogOut() throws Exception {
        Jobs.httpsOnly();
        // Preloads every field the settings screen shows, with face "0".
        userInfo().writeStringValue("id", "1");
        userInfo().writeStringValue("username", "山行者");
        userInfo().writeStringValue("phone", "13800000001");
        userInfo().writeStringValue("email", "shan@mail.example");
        userInfo().writeStringValue("qq", "10001");
        userInfo().writeStringValue("face", "0");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        assertEquals("shan@mail.example", ((TextView) settings.findViewById(R.id.et_email)).getText().toString());
        // the avatar: picked, cropped, uploaded
        settings.findViewById(R.id.iv_face).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        // The picker's answer is a content URI, and the screen responds by starting a crop of it.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap face = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The crop returns its picture as a Bitmap under the "data" extra, here 100 x 100; the
        // screen uploads it and stores the new face URL.
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
        toastSays("头像修改成功");
        assertTrue(userInfo().getStringValue("face", "0").startsWith("http://img.gallery.example/pic/u"));
        // a crop that returns no picture uploads nothing
        String stored = Backend.api().users.get("1").getString("face");
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The progress dialog closing marks the end of that handling; the Backend's face must not
        // have changed.
        Jobs.waitFor(() -> !settings.customProgressDialog.isShowing());
        assertEquals(stored, Backend.api().users.get("1").getString("face"));
        // the profile: changed, then saved on the way back
        type(settings, R.id.et_qq, "20002");
        // Pressing back with an edited field asks whether to save; the positive button saves to
        // both preferences and Backend, then finishes the screen.
        settings.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor(settings::isFinishing);
        assertEquals("20002", userInfo().getStringValue("qq", "0"));
        assertEquals("20002", Backend.api().users.get("1").getString("qq"));
        // logging out
        SettingActivity again = open(SettingActivity.class, new Intent());
        again.findViewById(R.id.setting_login_in_out).performClick();
        started(again, LoginActivity.class);
        // Logging out removes the id key, so the null default comes back.
        assertNull(userInfo().getStringValue("id", null));
    }

    @Test
    public void anArticle() {
        // Article 1's content is laid out with paragraph text at child 0, an image holder at child
        // 1 and more text at child 3.
        DetailActivity article = open(DetailActivity.class, new Intent().putExtra("id", "1"));
        TextView title = (TextView) article.findViewById(R.id.tv_title);
        Jobs.waitFor(() -> title.getText().toString().equals("黄山看云海的五个机位"));
        ViewGroup content = (ViewGroup) article.findViewById(R.id.ll_content);
        assertEquals("云海多在雨后初晴的清晨出现。", ((TextView) content.getChildAt(0)).getText().toString());
        assertTrue(content.getChildAt(1).findViewById(R.id.detail_image) instanceof ImageView);
        assertEquals("光明顶、始信峰和排云亭都是好机位。", ((TextView) content.getChildAt(3)).getText().toString());
    }

    @Test
    public void articlesWithOddPicturesOrNoParagraphsShowAllTheirText() throws Exception {
        String picture = "http://img.gallery.example/pic/a1-1-640x427.png";
        // Articles 2 and 3 are rewritten in the Backend before their screens open. Article 2 keeps
        // its picture inside a paragraph with extra img attributes; article 3 has no p tags and
        // wraps its picture in a link.
        for (JSONObject article : Backend.api().articles) {
            if (article.getString("id").equals("2")) {
                article.put("contests", "<p>图片的 src 写在标签里。</p><p><img src=\"" + picture + "\" width=\"100%\" height=\"auto\"></p>");
            } else if (article.getString("id").equals("3")) {
                article.put("contests", "晨光来得很快。<a href=\"" + picture + "\"><img src=\"" + picture + "\"></a>等了一个小时。");
            }
        }
        ViewGroup odd = (ViewGroup) open(DetailActivity.class, new Intent().putExtra("id", "2")).findViewById(R.id.ll_content);
        // Three children, with the paragraph's text first and the picture at index 1.
        Jobs.waitFor(() -> odd.getChildCount() == 3);
        assertEquals("图片的 src 写在标签里。", ((TextView) odd.getChildAt(0)).getText().toString());
        assertTrue(odd.getChildAt(1).findViewById(R.id.detail_image) instanceof ImageView);
        ViewGroup plain = (ViewGroup) open(DetailActivity.class, new Intent().putExtra("id", "3")).findViewById(R.id.ll_content);
        // Four children for text, linked picture and text, with the text before and after the
        // picture at 0 and 3.
        Jobs.waitFor(() -> plain.getChildCount() == 4);
        assertEquals("晨光来得很快。", ((TextView) plain.getChildAt(0)).getText().toString());
        assertTrue(plain.getChildAt(1).findViewById(R.id.detail_image) instanceof ImageView);
        assertEquals("等了一个小时。", ((TextView) plain.getChildAt(3)).getText().toString());
    }

    @Test
    public void aWorkWithACommentPosted() {
        Jobs.httpsOnly();
        long threads = dispatchers();
        // Signed in as user 2, who is not the work's author, user 1.
        userInfo().writeStringValue("id", "2");
        userInfo().writeStringValue("phone", "13800000002");
        // ids lists the works to swipe through, index 0 opens work 1 first, and user_id names its
        // author.
        WorksDetailActivity work = open(WorksDetailActivity.class,
                new Intent().putExtra("ids", "1,4").putExtra("index", 0).putExtra("user_id", "1"));
        ViewGroup comments = (ViewGroup) work.findViewById(R.id.ll_comment_items);
        // six comments and the "more" row
        Jobs.waitFor(() -> comments.getChildCount() == 7);
        assertEquals("黄山云海", ((TextView) work.findViewById(R.id.tv_title)).getText().toString());
        // The comment box is opened from iv_comment before the text is typed and sent.
        work.findViewById(R.id.iv_comment).performClick();
        type(work, R.id.et_comment, "日出也很美");
        work.findViewById(R.id.bt_comment).performClick();
        toastSays("评论成功");
        // The posted comment is added at the top, which makes 8 children.
        Jobs.waitFor(() -> comments.getChildCount() == 8);
        TextView newest = (TextView) comments.getChildAt(0).findViewById(R.id.tv_comment_content);
        assertEquals("日出也很美", newest.getText().toString());
        // Child 7, now the last one, is the "more" row; it opens the full comment list for work 1.
        comments.getChildAt(7).performClick();
        assertEquals("1", started(work, CommentListActivity.class).getStringExtra("production_id"));
        // swiped on to the next work, by another author: that author is followed, the work liked
        long t = SystemClock.uptimeMillis();
        work.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        work.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 200, 0));
        work.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        Jobs.waitFor(() -> ((TextView) work.findViewById(R.id.tv_title)).getText().toString().equals("街角咖啡"));
        work.findViewById(R.id.iv_notice).performClick();
        toastSays("关注成功");
        work.findViewById(R.id.iv_like).performClick();
        toastSays("已收藏");
        // No Volley dispatcher thread may be left behind by any of the requests in this test.
        assertEquals(threads, dispatchers());
    }
}
