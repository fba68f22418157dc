/*
 * Checks the start flow and the main screen under Robolectric. launch() builds WelcomActivity with
 * the manifest's launcher intent, and nextStarted() pops the next activity the Application
 * recorded as started. The guide test launches twice within one test, so the second launch sees
 * what the first one left behind. shown() and tap() let the bottom-bar tests read which
 * MainActivity fragment is visible once pending main-looper work has run.
 */
package com.obtaro.lonsdale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.obtaro.lonsdale.Jobs;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.fragment.BaseMyFragment;
import com.obtaro.lonsdale.fragment.ExcellentFragment;
import com.obtaro.lonsdale.fragment.MatchFragment;
import com.obtaro.lonsdale.fragment.ReadListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app's start (splash, first-start guide) and the main screen's bar, publish and back. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private WelcomActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(WelcomActivity.class, intent).setup().get();
    }

    private String nextStarted() {
        // getNextStartedActivity() removes the intent it returns; when nothing was started it
        // returns null and this line throws.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aFirstStartShowsTheGuideAndASecondGoesToTheMainScreen() {
        WelcomActivity first = launch();
        // Waits because the guide appears only after work on the main looper; by then the loading
        // layer must be gone.
        Jobs.waitFor(() -> first.guideLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, first.loadingLayout.getVisibility());
        assertEquals(4, first.viewPager.getAdapter().getCount());
        // On page index 3, the last of the four, the enter button is GONE; the test returns to
        // page 0 before clicking it.
        first.viewPager.setCurrentItem(3);
        assertEquals(View.GONE, first.enterButton.getVisibility());
        first.viewPager.setCurrentItem(0);
        first.enterButton.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());

        WelcomActivity second = launch();
        // The second launch skips the guide and finishes on its own after starting MainActivity.
        Jobs.waitFor(second::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals(View.GONE, second.guideLayout.getVisibility());
    }

    private static Class<?> shown(MainActivity main) {
        Class<?> shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                // Fails if more than one fragment is visible at a time; returns null if every
                // fragment is hidden.
                assertEquals(null, shown);
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    private static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Fragment transactions committed by the click run on the main looper, so the looper is
        // idled before the caller reads the fragments.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theBottomBarSwitchesTabsAddingEachOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertEquals(ExcellentFragment.class, shown(main));
        // The orders tab icon starts dimmed, at alpha 0x80, which is 128 of 255.
        assertEquals(0x80, ((ImageView) main.findViewById(R.id.id_nav_item_orders)).getImageAlpha());
        tap(main, R.id.id_nav_item_merchants);
        assertEquals(ReadListFragment.class, shown(main));
        tap(main, R.id.id_nav_item_users);
        assertEquals(MatchFragment.class, shown(main));
        tap(main, R.id.id_nav_item_more);
        assertEquals(BaseMyFragment.class, shown(main));
        tap(main, R.id.id_nav_item_home);
        assertEquals(ExcellentFragment.class, shown(main));
        // Four fragments after five taps means each tab's fragment is added once and reused when
        // its tab is tapped again.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void backGoesToTheShowingTabsMenuFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        tap(main, R.id.id_nav_item_merchants);
        tap(main, R.id.id_nav_item_users);
        // The menu opens only once its list has loaded (MatchFragment's menu button waits for it).
        ListView list = (ListView) main.findViewById(R.id.menu_list);
        // menu_layout is made visible only after the menu list has an adapter.
        Jobs.waitFor(() -> list.getAdapter() != null);
        View menu = main.findViewById(R.id.menu_layout);
        menu.setVisibility(View.VISIBLE);
        // onKeyDown is called directly with a back key; the menu must close and the activity must
        // stay open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // One second of looper time runs any delayed work the back press posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void publishShowsTheLoginPopupThenOnceLoggedInOpensThePhotoChoice() {
        // Granted up front so that the first tap leads straight to the login popup instead of to a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        tap(main, R.id.image_view_publish);
        assertTrue(main.loginPopWindow.isShowing());
        // While signed out, the tap starts no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Once user 1 is signed in, the same tap starts PublicSelectActivity instead.
        Jobs.signIn("1");
        tap(main, R.id.image_view_publish);
        assertEquals(PublicSelectActivity.class.getName(), nextStarted());
    }
}
