/*
 * Drives the Match tab of MainActivity under Robolectric against the seeded backend. The tests
 * cover paging and category filtering of the contest list, a contest page's tabs, entries, intro
 * rows and sharing, network failure and recovery, recreation, HTML menu contents and the
 * registration form. Each test starts from a fresh MainActivity opened on the tab through its
 * bottom-bar button and waits on looper-driven conditions from Jobs rather than fixed delays. Row
 * views are read through Jobs.row, so bound data can be checked even off screen. host is kept so
 * that the intents started by taps can be read from it.
 */
package com.obtaro.lonsdale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.obtaro.lonsdale.activity.BaseMatchActivity;
import com.obtaro.lonsdale.activity.MainActivity;
import com.obtaro.lonsdale.activity.MatchFillInfoActivity;
import com.obtaro.lonsdale.activity.ProductionsDetailsActivity;
import com.obtaro.lonsdale.fragment.JoinMatchProductionsFragment;
import com.obtaro.lonsdale.fragment.MatchFragment;
import com.obtaro.lonsdale.view.CommonBar;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The Match tab: the contest list with its category menu, a contest's page, its registration form. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    private MainActivity host;
    private MatchFragment fragment;

    /** MainActivity's fourth tab, picked on its bottom bar. */
    private RecyclerView openTab(int rows) {
        startTab();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.swipe_target);
        // the tab asks for the first page twice (on creation and on its first refresh): both answered
        Jobs.settle();
        // Waiting for refreshing to stop as well as for the row count keeps a late second answer
        // from replacing the list while the test is using it.
        Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && !swipe().isRefreshing());
        return list;
    }

    private void startTab() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.findViewById(R.id.id_nav_item_users).performClick();
        // Runs the fragment transaction that the click posted, so the fragment exists to be found.
        ShadowLooper.idleMainLooper();
        fragment = (MatchFragment) host.getSupportFragmentManager().getFragments().stream()
                .filter(MatchFragment.class::isInstance).findFirst().get();
    }

    private SwipeToLoadLayout swipe() {
        return (SwipeToLoadLayout) fragment.getView().findViewById(R.id.swipeToLoadLayout);
    }

    @SuppressWarnings("unchecked")
    private static String title(RecyclerView list, int position) {
        return ((TextView) Jobs.row(list, position).findViewById(R.id.titleView)).getText().toString();
    }

    /** Taps contest row position and opens the page that the tap starts. */
    private BaseMatchActivity openContest(RecyclerView list, int position, int tabs) {
        return contest(list, position, tabs).get();
    }

    private ActivityController<BaseMatchActivity> contest(RecyclerView list, int position, int tabs) {
        Jobs.row(list, position).findViewById(R.id.cardView).performClick();
        // The tap only records the intent; building the activity from that intent is what runs the
        // page.
        ActivityController<BaseMatchActivity> page = Robolectric.buildActivity(BaseMatchActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        TabLayout tabLayout = (TabLayout) page.get().findViewById(R.id.tabLayout);
        // The tab count differs from one contest to another, so it shows when the page's menu has
        // arrived.
        Jobs.waitFor(() -> tabLayout.getTabCount() == tabs);
        return page;
    }

    private static String text(RecyclerView intro, int position) {
        return ((TextView) Jobs.row(intro, position).findViewById(R.id.contentText)).getText().toString();
    }

    @Test
    public void theListShowsTheContestsAndLoadsTheNextPage() {
        RecyclerView list = openTab(5);
        assertEquals("旅途中的人", title(list, 0));
        // Triggers the load-more callback as a pull past the end would; one more contest arrives,
        // making six rows.
        swipe().setLoadingMore(true);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("老街记忆", title(list, 5));
    }

    @Test
    public void aCategoryShowsOnlyItsContests() {
        RecyclerView list = openTab(5);
        ListView menu = (ListView) fragment.getView().findViewById(R.id.menu_list);
        Jobs.waitFor(() -> menu.getAdapter() != null);
        CommonBar bar = (CommonBar) fragment.getView().findViewById(R.id.toolbar);
        // The bar's last child is the button that opens the category menu.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // Picks the third entry, whose contests cut the list down to three rows.
        menu.performItemClick(null, 2, 2);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("城市赛", bar.getCenterText());
        assertEquals("旅途中的人", title(list, 0));
        assertEquals("老街记忆", title(list, 2));
    }

    @Test
    public void aContestShowsItsEntriesAndMenuPagesAndSharesToAChat() {
        // Opens the fourth contest, which has three tabs.
        BaseMatchActivity page = openContest(openTab(5), 3, 3);
        assertEquals("山野之春摄影大赛", ((CommonBar) page.findViewById(R.id.comment_bar)).getCenterText());
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tabLayout);
        assertEquals("参赛作品", tabs.getTabAt(0).getText());
        assertEquals("奖项设置", tabs.getTabAt(2).getText());
        assertEquals(View.VISIBLE, page.findViewById(R.id.action_button).getVisibility());

        // fragmentList holds one fragment per tab in tab order, and each fragment's root view is
        // the RecyclerView.
        RecyclerView entries = (RecyclerView) page.fragmentList.get(0).getView();
        Jobs.waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 3);
        Jobs.row(entries, 0).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductionsDetailsActivity.class.getName(), detail.getComponent().getClassName());

        RecyclerView intro = (RecyclerView) page.fragmentList.get(1).getView();
        // a gap above every row but the last of the three
        int gap = page.getResources().getDimensionPixelSize(R.dimen.divider_height);
        assertEquals(gap, intro.getLayoutManager().getTopDecorationHeight(intro.getChildAt(0)));
        assertEquals(gap, intro.getLayoutManager().getTopDecorationHeight(intro.getChildAt(1)));
        assertEquals(0, intro.getLayoutManager().getTopDecorationHeight(intro.getChildAt(2)));
        assertEquals("以春天为题，作品需带标签“山野之春”。", text(intro, 1));
        Jobs.row(intro, 2).findViewById(R.id.contentImage).performClick();
        // The picture tap passes the image URL in the pictureUrl extra.
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("pictureUrl").endsWith("/c1-1-640x320.png"));

        // WXAPIFactory keeps the last request that was sent, so a different object shows that a
        // new share happened; the first menu item sends it to a chat session.
        SendMessageToWX.Req before = WXAPIFactory.lastReq();
        ((ListView) page.findViewById(R.id.more_list)).performItemClick(null, 0, 0);
        Jobs.waitFor(() -> WXAPIFactory.lastReq() != before);
        assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastReq().scene);
    }

    @Test
    public void withoutTheNetworkTheMenuStaysShutAndNoPageIsSkippedOnceItIsBack() {
        // The tab starts with every request failing, so neither the category list nor the first
        // page loads.
        Jobs.offline(this::startTab);
        CommonBar bar = (CommonBar) fragment.getView().findViewById(R.id.toolbar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // With no categories loaded, the menu button leaves the menu hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.menu_layout).getVisibility());
        swipe().setLoadingMore(true);
        // A page load that failed must still end the loading state.
        Jobs.waitFor(() -> !swipe().isLoadingMore());

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.swipe_target);
        swipe().setRefreshing(true);
        Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // This load-more fails. The next one must still ask for the second page, so the sixth row
        // is the same contest as in the first test.
        Jobs.offline(() -> swipe().setLoadingMore(true));
        swipe().setLoadingMore(true);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("老街记忆", title(list, 5));
    }

    @Test
    public void aContestPageKeepsItsOwnEntriesWhenRecreatedAfterAnotherOpened() {
        RecyclerView list = openTab(5);
        ActivityController<BaseMatchActivity> first = contest(list, 3, 3);
        // Opening another contest in between checks that the first page's entries come from its
        // own contest and not from what the later page loaded.
        openContest(list, 4, 2);
        // recreate destroys and rebuilds the activity, so the fragment has to be found again
        // through the fragment manager.
        first.recreate();
        JoinMatchProductionsFragment entries = (JoinMatchProductionsFragment) first.get().getSupportFragmentManager()
                .getFragments().stream().filter(JoinMatchProductionsFragment.class::isInstance).findFirst().get();
        RecyclerView view = (RecyclerView) entries.getView();
        Jobs.waitFor(() -> view.getAdapter() != null && view.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aContestPageShowsTheTextAroundItsPicturesAParagraphNamingSrcAndAVideo() throws Exception {
        // The backend's contest data is changed before the tab opens, so the page receives the
        // HTML menu contents set below.
        JSONObject contest = Backend.api().contests.stream().filter(c -> c.optString("id").equals("1")).findFirst().get();
        String picture = "http://img.gallery.example/pic/c1-1-640x320.png";
        // The first menu entry puts a linked picture between two sentences, giving text, picture
        // and text rows after the header row: four rows in all.
        contest.getJSONArray("menu").getJSONObject(0).put("contents",
                "白天的城市。<a href=\"" + picture + "\"><img src=\"" + picture + "\"></a>夜色里的街灯。");
        // A paragraph that contains the word src must still read as text.
        contest.getJSONArray("menu").getJSONObject(1).put("contents", "<p>作品请附上 src 原图。</p>");
        // Adding a video menu entry raises the tab count to four.
        contest.getJSONArray("menu").put(new JSONObject().put("title", "视频").put("contents",
                "<iframe src=\"http://video.example/v/1.html\"></iframe><a href=\"" + picture + "\"><img src=\"" + picture + "\"></a>"));
        BaseMatchActivity page = openContest(openTab(5), 3, 4);

        RecyclerView intro = (RecyclerView) page.fragmentList.get(1).getView();
        assertEquals(4, intro.getAdapter().getItemCount());
        assertEquals("白天的城市。", text(intro, 1));
        assertEquals("夜色里的街灯。", text(intro, 3));
        assertEquals("作品请附上 src 原图。", text((RecyclerView) page.fragmentList.get(2).getView(), 1));
        // Binding the video tab's row only has to succeed.
        Jobs.row((RecyclerView) page.fragmentList.get(3).getView(), 1);
    }

    @Test
    public void theFormRefusesAMissingFieldAndSendsACompleteOne() throws Exception {
        // The form needs a signed-in user.
        Jobs.signIn("1");
        // Opens the third contest, whose id the sent entry later carries as "3".
        BaseMatchActivity page = openContest(openTab(5), 2, 2);
        page.findViewById(R.id.action_button).performClick();
        MatchFillInfoActivity form = Robolectric.buildActivity(MatchFillInfoActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        CommonBar bar = (CommonBar) form.findViewById(R.id.title_bar);
        // Submitting the empty form shows the required-fields toast.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertEquals("请先完善资料,所有资料为必填项", ShadowToast.getTextOfLatestToast());

        ViewGroup fields = (ViewGroup) form.findViewById(R.id.ll_form_container);
        EditText name = (EditText) ((ViewGroup) fields.getChildAt(0)).getChildAt(1);
        name.setText("林");
        // Typing and then clearing the name checks that a field emptied again still counts as
        // missing.
        name.setText("");
        ((ViewGroup) fields.getChildAt(1)).getChildAt(1).performClick();
        // Resetting makes the next assertion see a new toast and not the one shown before.
        ShadowToast.reset();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertEquals("请先完善资料,所有资料为必填项", ShadowToast.getTextOfLatestToast());

        name.setText("林海");
        // the entry carries the user's details: sent over https only
        Jobs.httpsOnly();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // The form closes itself once the backend has stored the entry.
        Jobs.waitFor(form::isFinishing);
        JSONObject entry = Backend.api().registrations.get(Backend.api().registrations.size() - 1);
        assertEquals("3", entry.getString("activity_id"));
        assertEquals("林海", entry.getString("realname"));
        assertEquals("专业组", entry.getString("group"));
    }
}
