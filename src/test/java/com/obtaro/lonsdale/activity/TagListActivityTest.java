/*
 * Exercises TagListActivity as it is opened from a tag, with the tag's id and name as extras.
 * Tests wait on its RecyclerView and drive paging and refresh through its SwipeToLoadLayout. The
 * contest linked to tag 7 is edited in the backend data, before opening or before a refresh, to
 * show or hide the activity button. A like tapped on a row is checked in that row's count.
 */
package com.obtaro.lonsdale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.obtaro.lonsdale.Jobs;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.view.CommonBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TagListActivityTest {

    /** Opened as a feed's tag opens it. */
    private static TagListActivity open(String tagId, String tagName) {
        // Only these two extras are set, so the activity must find both its title and its query in
        // them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagListActivity.class)
                .putExtra("tagName", tagName).putExtra("tagId", tagId);
        // visible() attaches the window so the list lays out rows and view holders can be found.
        return Robolectric.buildActivity(TagListActivity.class, intent).setup().visible().get();
    }

    /** The seeded contest on tag 7 (城市印象, no form), set running or ended. */
    private static void cityContest(int status) throws JSONException {
        // Every seeded contest on tag "7" gets the status; the screen reads activity_status when
        // it loads.
        for (JSONObject contest : Backend.api().contests) {
            if (contest.getString("tag").equals("7")) {
                contest.put("activity_status", status);
            }
        }
    }

    private static TagListActivity openRunningContestTag() throws JSONException {
        cityContest(1);
        TagListActivity activity = open("7", "城市印象");
        View button = activity.findViewById(R.id.activity_button);
        // The button shows only after the contest answer arrives, so callers get a screen that
        // already reflects the running status.
        Jobs.waitFor(() -> button.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void aTagWithWorksOnTwoPagesListsBothPages() {
        TagListActivity activity = open("1", "风光");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        // The first page holds five works of tag 1.
        Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals("风光", ((CommonBar) activity.findViewById(R.id.listCommonBar)).getCenterText());

        ((SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // Loading more appends the single work of the second page, making six.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void aLoadMoreThatFailedAsksForTheSamePageAgain() throws Exception {
        TagListActivity activity = open("1", "风光");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayout);
        // The load-more started offline fails. The next one, online, must ask for page two again,
        // because moving on to a later page would not bring the total to six.
        Jobs.offline(() -> swipe.setLoadingMore(true));
        swipe.setLoadingMore(true);
        // Waiting until loading stops makes sure the retried page has been applied before
        // counting.
        Jobs.waitFor(() -> !swipe.isLoadingMore());
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void theButtonOpensPublishingWithTheRunningContest() throws JSONException {
        TagListActivity activity = openRunningContestTag();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        activity.findViewById(R.id.activity_button).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublicSelectActivity.class.getName(), next.getComponent().getClassName());
        // The contest name is passed on as matchName, which here equals the tag name.
        assertEquals("城市印象", next.getStringExtra("matchName"));
    }

    @Test
    public void theTagOfAContestThatHasEndedHidesTheButton() throws JSONException {
        TagListActivity activity = openRunningContestTag();
        // The contest is ended only in the backend data; the screen sees it on the refresh below,
        // which must read the status again.
        cityContest(3);

        ((SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);

        View button = activity.findViewById(R.id.activity_button);
        Jobs.waitFor(() -> button.getVisibility() == View.GONE);
    }

    @Test
    public void aLikeFromThisPageChangesTheCountAndEnablesIt() {
        Jobs.signIn("1");
        TagListActivity activity = open("1", "风光");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        Jobs.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Scans for the first work with no likes; if every work had likes, the index would run
        // past the list and throw.
        int row = 0;
        while (activity.productions.get(row).production_like_total != 0) {
            row++;
        }
        int liked = row;
        // Scrolled into view so the row gets a view holder.
        list.scrollToPosition(liked);
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(liked) != null);
        // A work with no likes shows this label text in place of a count.
        assertEquals("收藏", likeCount(list, liked).getText().toString());

        list.findViewHolderForAdapterPosition(liked).itemView.findViewById(R.id.collection_icon).performClick();

        // The holder is looked up again in each check because the row may be rebound after the
        // like; its text must become "1".
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(liked) != null
                && likeCount(list, liked).getText().toString().equals("1"));
        assertTrue(likeCount(list, liked).isEnabled());
    }

    private static TextView likeCount(RecyclerView list, int row) {
        // Throws if the row has no view holder, so callers wait for one first.
        return (TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.like_counts);
    }
}
