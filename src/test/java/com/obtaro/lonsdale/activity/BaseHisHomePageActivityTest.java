package com.obtaro.lonsdale.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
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

import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BaseHisHomePageActivityTest {

    /** Seeded user 1 (山行者), seen by user 5, opened with the extras a user list's row sends. */
    private static BaseHisHomePageActivity openUserOne() {
        Jobs.signIn("5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseHisHomePageActivity.class)
                .putExtra("hisusername", "山行者").putExtra("hisuserid", "1").putExtra("hisface", "")
                .putExtra("hisfans_total", "3").putExtra("hisproduction_total", "3")
                .putExtra("hisrank_icon", "").putExtra("hisbackground", "").putExtra("is_attention", 0);
        return Robolectric.buildActivity(BaseHisHomePageActivity.class, intent).setup().visible().get();
    }

    private static int rows(BaseHisHomePageActivity activity, int tab) {
        RecyclerView list = (RecyclerView) ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(tab).getView();
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void theTabsShowTheUsersWorksLikesFollowsAndFans() {
        BaseHisHomePageActivity activity = openUserOne();
        assertEquals("山行者", ((TextView) activity.findViewById(R.id.name)).getText().toString());

        // Seeded: three works, two liked works, follows users 2 and 3, followed by users 2, 3 and 4.
        Integer[] expected = {3, 2, 2, 3};
        Jobs.waitFor(() -> Arrays.equals(expected, new Integer[]{rows(activity, 0), rows(activity, 1),
                rows(activity, 2), rows(activity, 3)}));
    }

    @Test
    public void followThenUnfollowChangesTheFansAndTheButton() {
        BaseHisHomePageActivity activity = openUserOne();
        ViewGroup confirm = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.his_title_bar)).getChildAt(2);
        TextView button = (TextView) confirm.getChildAt(0);
        assertEquals("关注", button.getText().toString());

        confirm.performClick();
        Jobs.waitFor(() -> button.getText().toString().equals("取消关注"));
        assertEquals(4, fansOfUserOne());

        confirm.performClick();
        Jobs.waitFor(() -> button.getText().toString().equals("关注"));
        assertEquals(3, fansOfUserOne());
    }

    private static int fansOfUserOne() {
        int fans = 0;
        for (String[] follow : Backend.api().follows) {
            fans += follow[1].equals("1") ? 1 : 0;
        }
        return fans;
    }
}
