/*
 * Exercises another user's home page: its four tabbed lists, the follow button, two open pages
 * side by side, destruction before answers arrive, and paging by fling. open() signs in user 5 and
 * builds the activity with the extras a user list row passes. list() and rows() reach each tab's
 * RecyclerView through the ViewPager's FragmentPagerAdapter. Checks on loaded data go through
 * Jobs.waitFor or Jobs.settle, because the lists fill from Backend answers that come after setup.
 */
package com.obtaro.lonsdale.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtaro.lonsdale.Jobs;
import com.obtaro.lonsdale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BaseHisHomePageActivityTest {

    /** Seeded user 1 (山行者), seen by user 5, opened with the extras a user list's row sends. */
    private static BaseHisHomePageActivity openUserOne() {
        return open("1", "山行者").setup().visible().get();
    }

    /** This user's page, seen by user 5. */
    private static ActivityController<BaseHisHomePageActivity> open(String userId, String name) {
        // Runs before the controller is built, so the sign-in is already in place when setup()
        // creates the page.
        Jobs.signIn("5");
        // All extras are strings except is_attention, which is put as the int 0; the fans and
        // works totals are both given as 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseHisHomePageActivity.class)
                .putExtra("hisusername", name).putExtra("hisuserid", userId).putExtra("hisface", "")
                .putExtra("hisfans_total", "3").putExtra("hisproduction_total", "3")
                .putExtra("hisrank_icon", "").putExtra("hisbackground", "").putExtra("is_attention", 0);
        // Returned unstarted so that a test can drive the lifecycle itself, as the destroy test
        // does.
        return Robolectric.buildActivity(BaseHisHomePageActivity.class, intent);
    }

    private static RecyclerView list(BaseHisHomePageActivity activity, int tab) {
        // Expects each tab fragment's root view to be the RecyclerView itself; getView() is null
        // until that fragment has created its view.
        return (RecyclerView) ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(tab).getView();
    }

    private static int rows(BaseHisHomePageActivity activity, int tab) {
        RecyclerView list = list(activity, tab);
        // -1 marks a list that is not created yet or has no adapter yet, so a waitFor keeps
        // polling instead of throwing; a list with an adapter but no rows gives 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void theTabsShowTheUsersWorksLikesFollowsAndFans() {
        BaseHisHomePageActivity activity = openUserOne();
        assertEquals("山行者", ((TextView) activity.findViewById(R.id.name)).getText().toString());

        // Seeded: three works, two liked works, follows users 2 and 3, followed by users 2, 3 and 4.
        Integer[] expected = {3, 2, 2, 3};
        // The tabs in order are works, liked works, follows and fans. Arrays.equals compares the
        // boxed counts one by one, so a reading such as {3, 2, 2, -1} keeps the wait going.
        Jobs.waitFor(() -> Arrays.equals(expected, new Integer[]{rows(activity, 0), rows(activity, 1),
                rows(activity, 2), rows(activity, 3)}));
    }

    @Test
    public void followThenUnfollowChangesTheFansAndTheButton() {
        BaseHisHomePageActivity activity = openUserOne();
        // The control is the title bar's third child, a ViewGroup whose first child shows the
        // label; clicks go to the group.
        ViewGroup confirm = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.his_title_bar)).getChildAt(2);
        TextView button = (TextView) confirm.getChildAt(0);
        assertEquals("关注", button.getText().toString());

        confirm.performClick();
        Jobs.waitFor(() -> button.getText().toString().equals("取消关注"));
        // User 1's seeded fans are users 2, 3 and 4. The follow adds user 5's row, which gives 4,
        // and unfollowing brings it back to 3.
        assertEquals(4, fansOfUserOne());

        confirm.performClick();
        Jobs.waitFor(() -> button.getText().toString().equals("关注"));
        assertEquals(3, fansOfUserOne());
    }

    private static int fansOfUserOne() {
        int fans = 0;
        // Index 1 of each follows entry holds the followed user's id.
        for (String[] follow : Backend.api().follows) {
            fans += follow[1].equals("1") ? 1 : 0;
        }
        return fans;
    }

    @Test
    public void eachOpenHomePageKeepsItsOwnUser() {
        BaseHisHomePageActivity first = openUserOne();
        // user 4 has two works, one liked work, one followed user and one fan
        BaseHisHomePageActivity second = open("4", "海边的风").setup().visible().get();
        // User 4's counts (2, 1, 1, 1) differ from user 1's (3, 2, 2, 3) in every tab, so a page
        // showing the wrong user's data would fail the check.
        Jobs.waitFor(() -> rows(second, 0) == 2 && rows(second, 1) == 1 && rows(second, 2) == 1 && rows(second, 3) == 1);
        // Each tab fragment of the first page is cast to OnRefreshListener and refreshed while the
        // second page is open; once the answers settle, its counts must still be user 1's.
        for (int tab = 0; tab < 4; tab++) {
            ((SwipeRefreshLayout.OnRefreshListener) ((FragmentPagerAdapter) first.viewPager.getAdapter()).getItem(tab)).onRefresh();
        }
        Jobs.settle();
        assertEquals(Arrays.asList(3, 2, 2, 3), Arrays.asList(rows(first, 0), rows(first, 1), rows(first, 2), rows(first, 3)));
    }

    @Test
    public void leavingBeforeTheTabsAnswerIsQuiet() {
        // The whole lifecycle, from create to destroy, runs while the Backend.api() monitor is
        // held. The test passes when settling afterwards throws nothing.
        synchronized (Backend.api()) { // the stand-in answers once the page is gone
            open("1", "山行者").setup().pause().stop().destroy();
        }
        Jobs.settle();
    }

    @Test
    @Config(qualifiers = "h360dp")
    public void aFlingLoadsTheNextPageOnceAndAFailedPageIsAskedAgain() {
        // Gives user 1 three pages of data; a first page holds 5 rows, as the wait on 5 shows.
        Jobs.threePagesOfUserOne();
        BaseHisHomePageActivity activity = openUserOne();
        Jobs.waitFor(() -> rows(activity, 0) == 5 && rows(activity, 1) == 5);
        for (int tab = 0; tab < 2; tab++) {
            RecyclerView list = list(activity, tab);
            // The failing flings come first so that the next-page request fails; the fling that
            // follows must ask for that page again.
            Jobs.flingsThatFail(list);
            Jobs.flingToTheEnd(list);
            Jobs.settle();
            // 5 rows plus one page of 5 makes 10; a page loaded twice would show 15.
            assertEquals(10, rows(activity, tab));
        }
    }

    @Test
    public void aFlingKeepsTheUserListInPlaceAndAFollowReloadsItWithoutRepeats() {
        Jobs.threePagesOfUserOne();
        BaseHisHomePageActivity activity = openUserOne();
        Jobs.waitFor(() -> rows(activity, 2) == 5 && rows(activity, 3) == 5);
        for (int tab = 2; tab < 4; tab++) {
            RecyclerView list = list(activity, tab);
            Jobs.flingsThatFail(list);
            Jobs.flingToTheEnd(list);
            // The first visible adapter position is taken before the appended page arrives; it
            // must be the same afterwards, so the list does not jump.
            int first = list.getChildAdapterPosition(list.getChildAt(0));
            Jobs.settle();
            assertEquals(10, rows(activity, tab));
            assertEquals(first, list.getChildAdapterPosition(list.getChildAt(0)));
            // the list reloads from its first page, not the second page appended again
            Jobs.row(list, 9).findViewById(R.id.attentionButton).performClick();
            Jobs.settle();
            // After the follow, the list holds only its first page: 5 rows, not 10 or 15.
            assertEquals(5, rows(activity, tab));
        }
    }
}
