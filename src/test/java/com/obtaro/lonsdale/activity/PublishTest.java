/*
 * Drives the publishing flow under Robolectric and checks what reaches the backend. A
 * ContentProvider registered under the media store authority answers the photo grids' queries from
 * rows the tests insert. Its two latches let a test block a query and learn when the returned
 * cursor has been closed. pickPhoto writes a real image file, records its path in that provider,
 * and clicks through MainActivity and PublicSelectActivity to a PublicEditActivity. publish then
 * fills that screen's form and taps save, and listed reads the resulting works back over HTTP, so
 * tests call pickPhoto before publish.
 */
package com.obtaro.lonsdale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obtaro.lonsdale.Jobs;
import com.obtaro.lonsdale.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

/** Publishing: from MainActivity's publish button, a photo of the media store picked in PublicSelectActivity, then PublicEditActivity. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /** The device's media store, which Robolectric lacks: the rows put in, answered with the columns asked for. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Row ids are 1-based positions in this list: insert hands back the URI ending in the new
         * size, and query answers "_id" with the same index plus one, so the first row is id 1
         * both ways.
         */
        private final List<ContentValues> rows = new ArrayList<>();
        /** A query waits while a test holds it; closed counts down when a cursor handed out is closed. */
        CountDownLatch held = new CountDownLatch(0);
        /**
         * One close is enough to release a waiter; later closes leave the count at zero.
         */
        CountDownLatch closed = new CountDownLatch(1);

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are exactly the caller's projection, and every cursor counts down the
            // closed latch when closed, so a test can tell that the screen has finished reading
            // it.
            MatrixCursor cursor = new MatrixCursor(projection) {
                @Override
                public void close() {
                    super.close();
                    closed.countDown();
                }
            };
            for (int i = 0; i < rows.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // "_id" is made from the row's position; any other column is read from the
                    // stored values, and a column never put yields null in that cell.
                    row[c] = projection[c].equals("_id") ? i + 1 : rows.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
            // The rows are copied before waiting, so a held query answers with the rows present
            // when it began, not with any inserted while it waited.
            try {
                held.await();
            } catch (InterruptedException e) {
                // query cannot throw a checked exception, so an interrupted wait surfaces as an
                // unchecked one.
                throw new IllegalStateException(e);
            }
            return cursor;
        }

        /**
         * Writes other than insert change nothing here and report zero rows affected.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** Signs the user in and opens PublicEditActivity as the publish button leads to it, with a photo put into the media store. */
    private PublicEditActivity pickPhoto(String name) throws Exception {
        // Signs in as user 5, the user_id under which the first test later lists its own works.
        Jobs.signIn("5");
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before any screen opens; TagListActivityTest grants the
        // same pair before a tap that leads to PublicSelectActivity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registered under the media store's authority, the provider receives the resolver calls
        // made on MediaStore URIs, including the insert below.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A landscape picture with no EXIF block: a JPEG still gives its size, a PNG no tag at all.
        File photo = new File(app.getFilesDir(), name);
        // The format is the name's last three characters, so "rain.jpg" gives "jpg" and "rain.png"
        // gives "png"; 64 by 48 is the 4:3 ratio the first test checks on screen.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), name.substring(name.length() - 3), photo);
        ContentValues row = new ContentValues();
        // Only the file path column is stored; the selected row's path is what must come back as
        // the "photoUri" extra.
        row.put(MediaStore.Images.Media.DATA, photo.getPath());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.image_view_publish).performClick();
        PublicSelectActivity select = Robolectric.buildActivity(PublicSelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView grid = (RecyclerView) select.findViewById(R.id.public_select_recycler);
        // With one photo stored, the grid holds two items and the photo is at position 1. The wait
        // also needs that row's view holder, because the click goes to a view inside it.
        Jobs.waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selector_holder).performClick();
        Intent edit = shadowOf(select).getNextStartedActivity();
        assertEquals(photo.getPath(), edit.getStringExtra("photoUri"));
        // The edit screen is built from the very intent the grid started, so it sees the same
        // extras.
        return Robolectric.buildActivity(PublicEditActivity.class, edit).setup().get();
    }

    /**
     * Fills the tag and description fields, then taps the last child of the title bar, which is
     * the save control the tests use; tags go in as one space-separated string.
     */
    private static void publish(PublicEditActivity edit, String tags, String description) {
        ((EditText) edit.findViewById(R.id.public_tag_edittext)).setText(tags);
        ((EditText) edit.findViewById(R.id.public_description_edittext)).setText(description);
        ViewGroup bar = (ViewGroup) edit.findViewById(R.id.title_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    /** The works the stand-in lists on a page of the given path. */
    private static JSONArray listed(String url, String... params) throws Exception {
        // params come in name, value pairs, so ("user_id", "5") becomes one form field; an odd
        // count would index past the array.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // The call runs synchronously on the test thread and expects a JSON answer whose data.item
        // holds an array.
        String body = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).post(form.build()).build())
                .execute().body().string();
        return new JSONObject(body).getJSONObject("data").getJSONArray("item");
    }

    @Test
    public void photoFromTheMediaStoreIsPickedUploadedAndSaved() throws Exception {
        PublicEditActivity edit = pickPhoto("rain.jpg");
        // A non-empty pictureUrl marks the upload as done, and the save below needs it.
        Jobs.waitFor(() -> !edit.pictureUrl.isEmpty());
        ViewGroup.LayoutParams shown = edit.findViewById(R.id.public_photo).getLayoutParams();
        // The shown height follows the picture's 48/64 ratio in integer arithmetic: a width of 720
        // gives a height of 540.
        assertEquals(shown.width * 48 / 64, shown.height);

        publish(edit, "街拍 雨夜", "雨后的街角");
        // Saving finishes the screen, so once it is finishing the save request has returned.
        Jobs.waitFor(edit::isFinishing);
        assertEquals("作品已上传", ShadowToast.getTextOfLatestToast());
        // The first of user 5's works is the one just saved; its picture is the uploaded URL and
        // its title the description typed in.
        JSONObject mine = listed("http://api.gallery.example/my", "user_id", "5", "type", "1", "page", "1").getJSONObject(0);
        assertEquals(edit.pictureUrl, mine.getString("picture"));
        assertEquals("雨后的街角", mine.getString("title"));
        // The first work listed for that tag query has the same id, so the tags were stored with
        // the work.
        JSONObject tagged = listed("http://api.sample.example/get_tag_production", "t", "3", "page", "1").getJSONObject(0);
        assertEquals(mine.getString("id"), tagged.getString("id"));
    }

    /** The screen's grid while the query of the media store runs off the main thread: its rows change only on the main thread. */
    private static void gridTakesThePhotoOnTheMainThread(MediaStoreProvider store, Class<? extends Activity> screen, int grid)
            throws Exception {
        // Fresh latches are needed for each screen: the held query blocks the screen's read until
        // the countDown below, and the earlier call's closed latch is already at zero.
        store.held = new CountDownLatch(1);
        store.closed = new CountDownLatch(1);
        // Opening the screen starts its query, which now waits on held; the test thread carries on
        // because the query runs on another thread.
        RecyclerView list = Robolectric.buildActivity(screen).setup().get().findViewById(grid);
        store.held.countDown();
        // The closed cursor shows the screen has read the rows; thirty seconds bounds the wait, so
        // a screen that never closes its cursor fails instead of hanging.
        assertTrue(store.closed.await(30, TimeUnit.SECONDS));
        // Although the rows have been read, the adapter still counts one item, the count with no
        // photo, because the new rows are not applied off the main thread.
        assertEquals(1, list.getAdapter().getItemCount());
        // The photo arrives as a second item only once the main thread applies the update.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void thePhotoGridsChangeTheirRowsOnlyOnTheMainThread() throws Exception {
        // The returned instance lets the test reach its latches directly.
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/a.jpg");
        // Inserted straight into the provider; the path need not exist, because only the grid's
        // item count is checked.
        store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        gridTakesThePhotoOnTheMainThread(store, PublicSelectActivity.class, R.id.public_select_recycler);
        // The same store and its one row serve both screens in turn.
        gridTakesThePhotoOnTheMainThread(store, SelectHeadViewActivity.class, R.id.public_select_recyclerView);
    }

    @Test
    public void savingWithAnEmptyDescriptionIsRefused() throws Exception {
        PublicEditActivity edit = pickPhoto("rain.png");
        Jobs.waitFor(() -> !edit.pictureUrl.isEmpty());
        // Counted before the tap, so a work saved despite the empty description would show as a
        // difference.
        int works = backend.Backend.api().works.size();
        publish(edit, "街拍", "");
        // Waits on the refusal toast and not on finishing, since a refused save leaves the screen
        // open.
        Jobs.waitFor(() -> "请设置作品介绍！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals(works, backend.Backend.api().works.size());
    }
}
