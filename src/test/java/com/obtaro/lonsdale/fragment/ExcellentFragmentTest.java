/*
 * Drives MainActivity's first tab under Robolectric against the Backend server. openFeed
 * optionally signs a user in, builds the activity and waits until the SmartRecommendFragment child
 * has an adapter. workRow and row then find a work's laid-out row by scrolling the RecyclerView
 * until its holder exists. The tests cover two feed pages, a load-more that fails offline,
 * destroying the screen before the feed answers, liking, following into MyNoticeFragment, and
 * opening TagListActivity from a tag.
 */
package com.obtaro.lonsdale.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtaro.lonsdale.Jobs;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.MainActivity;
import com.obtaro.lonsdale.activity.TagListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.Backend;

/** The Excellent tab, MainActivity's first: the recommended feed and the followed users' works. */
@RunWith(RobolectricTestRunner.class)
public class ExcellentFragmentTest {

    private MainActivity main;
    /**
     * Both fields are set by openFeed, and child reads excellent, so every test except the destroy
     * test calls openFeed first.
     */
    private ExcellentFragment excellent;

    private SmartRecommendFragment openFeed(String userId) {
        if (userId != null) {
            Jobs.signIn(userId);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        excellent = (ExcellentFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout_main_container);
        // The wait covers both the child fragment and its adapter: child returns null until the
        // fragment is attached, and the row helpers need a bound adapter.
        Jobs.waitFor(() -> child(SmartRecommendFragment.class) != null && child(SmartRecommendFragment.class).adapter != null);
        return child(SmartRecommendFragment.class);
    }

    /**
     * Scans the tab's attached child fragments and returns the first one of the type, or null
     * while none is attached.
     */
    private <T extends Fragment> T child(Class<T> type) {
        for (Fragment fragment : excellent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The feed's row for the stand-in's work with this id, laid out on screen. */
    private static View workRow(SmartRecommendFragment feed, String workId) {
        for (int i = 0; i < feed.items.size(); i++) {
            // Entries of type "5" are works and are matched by r_id, so a work's position in items
            // is not its id, because other entry types are mixed in.
            if ("5".equals(feed.items.get(i).type) && workId.equals(feed.items.get(i).r_id)) {
                return row(feed.recyclerView, i);
            }
        }
        throw new AssertionError("work " + workId + " not in the feed");
    }

    private static View row(RecyclerView list, int position) {
        // Rows off screen have no holder, so the list is scrolled to the position before the
        // holder is looked up.
        list.scrollToPosition(position);
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shows(RecyclerView list, String text) {
        // Goes through row, so every row is scrolled into view in turn; a list whose adapter is
        // not set yet counts as showing nothing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (text.equals(text(row(list, i), R.id.username))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void feedListsTheWorksAndLoadsTheNextPage() {
        SmartRecommendFragment feed = openFeed(null);
        // The first page holds 5 entries, and one load-more adds a page of 5 for a total of 10.
        assertEquals(5, feed.recyclerView.getAdapter().getItemCount());
        assertEquals("清晨六点的光明顶", text(workRow(feed, "1"), R.id.description_view));

        feed.swipeLayout.setLoadingMore(true);
        Jobs.waitFor(() -> feed.recyclerView.getAdapter().getItemCount() == 10);
        assertEquals("午后的光", text(workRow(feed, "4"), R.id.description_view));
    }

    @Test
    public void aLoadMoreThatFailsLeavesNoPageOut() {
        SmartRecommendFragment feed = openFeed(null);
        // The first load-more runs offline and fails. The retry must still bring the second page,
        // so work 4 appears at a total of 10, which means the failure neither lost that page nor
        // left loading stuck.
        Jobs.offline(() -> feed.swipeLayout.setLoadingMore(true));
        feed.swipeLayout.setLoadingMore(true);
        Jobs.waitFor(() -> feed.recyclerView.getAdapter().getItemCount() == 10);
        assertEquals("午后的光", text(workRow(feed, "4"), R.id.description_view));
    }

    @Test
    public void leavingBeforeTheFeedAnswersIsQuiet() {
        Jobs.signIn("5");
        // Api.handle is synchronized, so no request is answered while this block holds the
        // Backend.api() monitor. The feed's answer can only arrive after the activity is
        // destroyed, and the test passes if settling then throws nothing.
        synchronized (Backend.api()) { // the stand-in answers once the main screen is gone
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        Jobs.settle();
    }

    @Test
    public void likeChangesTheCountHeldAndShown() {
        SmartRecommendFragment feed = openFeed("5");
        // Signed in as user 5, work 3 shows a like count of 1. The tap must raise it to 2 and
        // record the pair {"5","3"} in the backend's likes.
        assertEquals("1", text(workRow(feed, "3"), R.id.like_button));

        workRow(feed, "3").findViewById(R.id.production_collect).performClick();
        Jobs.waitFor(() -> text(workRow(feed, "3"), R.id.like_button).equals("2"));
        assertTrue(Backend.api().likes.stream().anyMatch(like -> Arrays.equals(like, new String[]{"5", "3"})));
    }

    @Test
    public void likeAfterLoadMoreReloadsTheFeedWithoutRepeats() {
        SmartRecommendFragment feed = openFeed("5");
        feed.swipeLayout.setLoadingMore(true);
        Jobs.waitFor(() -> feed.recyclerView.getAdapter().getItemCount() == 10);

        workRow(feed, "3").findViewById(R.id.production_collect).performClick();
        // The count moving away from 10 after the like shows that the feed reloaded. The distinct
        // check on type/id then proves that no entry is in items twice.
        Jobs.waitFor(() -> feed.recyclerView.getAdapter().getItemCount() != 10);
        assertEquals(feed.items.size(), feed.items.stream().map(item -> item.type + "/" + item.id).distinct().count());
        assertEquals("2", text(workRow(feed, "3"), R.id.like_button));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void followedUsersWorksAppearInMyNotice() {
        SmartRecommendFragment feed = openFeed("5");
        workRow(feed, "1").findViewById(R.id.production_share).performClick();
        // The follow goes through the share popup's follow icon. Its success is read from the
        // backend's follows list, not from the screen.
        feed.sharePopWindow.getContentView().findViewById(R.id.tv_follow).performClick();
        Jobs.waitFor(() -> Backend.api().follows.stream().anyMatch(f -> Arrays.equals(f, new String[]{"5", "1"})));

        excellent.findViewById(R.id.tab_second).performClick();
        // tab_second switches to MyNoticeFragment. Its list must show the followed user's work,
        // found by username.
        Jobs.waitFor(() -> child(MyNoticeFragment.class) != null && child(MyNoticeFragment.class).adapter != null);
        assertTrue(shows(child(MyNoticeFragment.class).recyclerView, "山行者"));
        ViewGroup tags = (ViewGroup) row(child(MyNoticeFragment.class).recyclerView, 0).findViewById(R.id.tag_container);
        // The xhdpi config sets the density to 2, so a tag size applied as sp instead of pixels
        // would come out twice as large and fail this equality.
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.dp_4), ((TextView) tags.getChildAt(0)).getTextSize(), 0);
    }

    @Test
    public void tagOpensTagListForThatTag() {
        SmartRecommendFragment feed = openFeed(null);
        ViewGroup tags = (ViewGroup) workRow(feed, "1").findViewById(R.id.production_tags);
        tags.getChildAt(0).performClick();

        // Work 1's first tag is expected to open TagListActivity with that tag's name and id 1 as
        // extras.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TagListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("风光", started.getStringExtra("tagName"));
        assertEquals("1", started.getStringExtra("tagId"));
    }
}
