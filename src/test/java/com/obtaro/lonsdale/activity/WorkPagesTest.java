/*
 * Opens each page of a work with a single string extra and checks what it shows against the seeded
 * backend data. Lists are read through the RecyclerView with id swipe_target, and tests wait for
 * an exact item count before asserting. Paging goes through SwipeToLoadLayout, as in
 * TagListActivityTest. Some tests change the backend data first, by adding a user and likes or by
 * uploading a picture with chosen EXIF tags, whose returned URL then opens the full-screen page.
 */
package com.obtaro.lonsdale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.obtaro.lonsdale.Jobs;
import com.obtaro.lonsdale.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import backend.Api;
import backend.Backend;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A work's pages: its detail, comments, collectors and full-screen picture, on seeded work 1. */
@RunWith(RobolectricTestRunner.class)
public class WorkPagesTest {

    /**
     * Every page here takes one string extra; visible() attaches the window so rows and views lay
     * out.
     */
    private static <T extends Activity> T open(Class<T> screen, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value);
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static String text(Activity activity, int id) {
        // Looks the view up from the decor view, so the same helper serves both activities and row
        // views.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView listOf(Activity activity, int rows) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        // Waits for an exact count, so a test asking for 6 passes only after the second page has
        // been appended.
        Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theDetailShowsTheWork() {
        ProductionsDetailsActivity activity = open(ProductionsDetailsActivity.class, "production_id", "1");
        Jobs.waitFor(() -> text(activity, R.id.username_text).equals("山行者"));
        assertEquals("清晨六点的光明顶", text(activity, R.id.describe_text));
        assertEquals("4", text(activity, R.id.like_count_text));
        assertEquals("6", text(activity, R.id.comment_count_text));
        LinearLayout tags = (LinearLayout) activity.findViewById(R.id.tag_container);
        // The tag checked sits at child index 1 of the container.
        assertEquals("旅行", ((TextView) tags.getChildAt(1)).getText().toString());
        // The comparison allows half a pixel, since getDimensionPixelSize rounds while getTextSize
        // returns a float.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.font_size_product_list_tag_text),
                ((TextView) tags.getChildAt(1)).getTextSize(), 0.5f);
    }

    @Test
    public void tapsOnAWorkThatFailedToLoadOpenNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Work 999 is used as one that fails to load; once the loading layout is gone, none of the
        // three taps may start an activity.
        ProductionsDetailsActivity activity = open(ProductionsDetailsActivity.class, "production_id", "999");
        Jobs.waitFor(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        activity.findViewById(R.id.avatar_image).performClick();
        activity.findViewById(R.id.picture_image).performClick();
        activity.findViewById(R.id.share_icon).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLikeChangesTheCount() {
        Jobs.signIn("1");
        ProductionsDetailsActivity activity = open(ProductionsDetailsActivity.class, "production_id", "1");
        // Waits for the seeded count of 4 first, so the tap acts on a loaded work.
        Jobs.waitFor(() -> text(activity, R.id.like_count_text).equals("4"));
        activity.findViewById(R.id.like_icon).performClick();
        // The like from signed-in user 1 raises the count by one.
        Jobs.waitFor(() -> text(activity, R.id.like_count_text).equals("5"));
    }

    @Test
    public void theCommentsComeNewestFirstThenTheNextPage() {
        CommentListActivity activity = open(CommentListActivity.class, "production_id", "1");
        // Five comments fill the first page, with the newest at index 0.
        RecyclerView list = listOf(activity, 5);
        assertEquals("下次一起去", activity.comments.get(0).comment);
        ((SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // The next page adds one more, the oldest, at index 5.
        listOf(activity, 6);
        assertEquals("云海太美了", activity.comments.get(5).comment);

        // Tapping a comment row opens the commenter's home page, named by the hisusername extra.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseHisHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("林间鹿", next.getStringExtra("hisusername"));
    }

    @Test
    public void theCollectorsListShowsWhoLikedTheWork() {
        CollectProductionsMemberListActivity activity = open(CollectProductionsMemberListActivity.class, "production_id", "1");
        RecyclerView list = listOf(activity, 4);
        // Compared as a set, since the test does not fix the order of the collectors.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            names.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.like_member_name));
        }
        assertEquals(new HashSet<>(Arrays.asList("林间鹿", "城市漫游", "海边的风", "夜行灯")), names);
    }

    @Test
    public void aLoadMoreOfTheCollectorsThatFailedAsksForTheSamePageAgain() throws Exception {
        Api api = Backend.api();
        // User 6 is a copy of user 2 made by reparsing its JSON, so changing the id leaves user 2
        // untouched.
        api.users.put("6", new JSONObject(api.users.get("2").toString()).put("id", "6"));
        // The two added likes take work 1 from four collectors to six, one more than a first page
        // of five holds.
        api.likes.add(new String[]{"6", "1"});
        api.likes.add(new String[]{"1", "1"});
        CollectProductionsMemberListActivity activity = open(CollectProductionsMemberListActivity.class, "production_id", "1");
        listOf(activity, 5);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayout);
        // The offline load-more fails, and the next one must fetch page two again for all six
        // members to be present.
        Jobs.offline(() -> swipe.setLoadingMore(true));
        swipe.setLoadingMore(true);
        Jobs.waitFor(() -> !swipe.isLoadingMore());
        assertEquals(6, activity.members.size());
    }

    @Test
    public void aPictureWithoutAFocalLengthStillShowsItsAperture() throws Exception {
        File file = File.createTempFile("exif", ".jpg");
        file.deleteOnExit();
        // A real JPEG file is needed for ExifInterface to write tags into.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Canon");
        // Make and aperture are set while the focal length is left out; the aperture is written as
        // the rational 28/10.
        exif.setAttribute(ExifInterface.TAG_APERTURE_VALUE, "28/10");
        exif.saveAttributes();
        // A multipart form with the user id and the image bytes; the answer's data field is the
        // picture's URL.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("user_id", "1")
                .addFormDataPart("image", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), Files.readAllBytes(file.toPath())))
                .build();
        String answer = new OkHttpClient().newCall(new Request.Builder()
                .url("http://api.app-backend.example/upload_file_production").post(body).build()).execute().body().string();

        // The page is opened on the uploaded picture's URL and lists that picture's EXIF rows.
        PhotoDetailActivity activity = open(PhotoDetailActivity.class, "pictureUrl", new JSONObject(answer).getString("data"));
        ListView rows = (ListView) activity.findViewById(R.id.list_exif);
        Jobs.waitFor(() -> rows.getAdapter() != null);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row's item is joined with '|' so that the whole list compares as one string.
            shown.append(rows.getAdapter().getItem(i)).append('|');
        }
        // Every tag left unset shows None, and the aperture written as 28/10 is shown as 2.
        assertEquals("品牌;Canon|型号;None|焦距;None|光圈;2|快门速度;None|ISO;None|曝光补偿;None|镜头;None|", shown.toString());
    }
}
