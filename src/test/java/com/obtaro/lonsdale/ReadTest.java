/*
 * Drives the Read tab of MainActivity under Robolectric against the seeded backend. The tests
 * cover paging and category filtering of the article list, the back key closing the category menu,
 * recovery after failed loads, an article's rows and share panel, HTML edge cases in its contents,
 * an https picture and WebActivity loading its url. Each test opens the tab afresh, waits on
 * looper-driven conditions from Jobs and reads bound rows through Jobs.row. Backend data is edited
 * before the tab or article opens, so the changed contents are what the app receives.
 */
package com.obtaro.lonsdale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.obtaro.lonsdale.activity.MainActivity;
import com.obtaro.lonsdale.activity.ReadContentSingleActivity;
import com.obtaro.lonsdale.activity.WebActivity;
import com.obtaro.lonsdale.fragment.ReadListFragment;
import com.obtaro.lonsdale.view.CommonBar;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;

/** The Read tab: the article list with its category menu, an article and its share panel, the web page. */
@RunWith(RobolectricTestRunner.class)
public class ReadTest {

    /**
     * Kept so that the intent started by a row tap can be read from it.
     */
    private MainActivity host;
    private ReadListFragment fragment;

    /** The tab as its bottom-bar button opens it in MainActivity. */
    private RecyclerView openTab(int rows) {
        startTab();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.swipe_target);
        // Waits for the row count and for refreshing to end, so later steps see the first page
        // fully loaded.
        Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && !swipe().isRefreshing());
        return list;
    }

    private void startTab() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.findViewById(R.id.id_nav_item_merchants).performClick();
        // Runs the fragment transaction that the click posted, so the fragment can be found.
        ShadowLooper.idleMainLooper();
        fragment = (ReadListFragment) host.getSupportFragmentManager().getFragments().stream()
                .filter(ReadListFragment.class::isInstance).findFirst().get();
    }

    private SwipeToLoadLayout swipe() {
        return (SwipeToLoadLayout) fragment.getView().findViewById(R.id.swipeToLoadLayout);
    }

    /** The text that the list's own adapter binds into view id of row position. */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) Jobs.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsTheArticlesAndLoadsTheNextPage() {
        RecyclerView list = openTab(5);
        assertEquals("黄山看云海的五个机位", text(list, 0, R.id.item_read_title));
        assertEquals("攻略", text(list, 0, R.id.item_read_category));
        // One load-more brings two more articles, making seven rows in all.
        swipe().setLoadingMore(true);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("在草原等一场日落", text(list, 6, R.id.item_read_title));
    }

    @Test
    public void withoutTheNetworkTheMenuStaysShutAndNoPageIsSkippedOnceItIsBack() {
        // Starting offline leaves both the category list and the first page unloaded.
        Jobs.offline(this::startTab);
        CommonBar bar = (CommonBar) fragment.getView().findViewById(R.id.commonBar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // Without categories, the menu button keeps the menu hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.cateLayout).getVisibility());
        swipe().setLoadingMore(true);
        Jobs.waitFor(() -> !swipe().isLoadingMore());

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.swipe_target);
        swipe().setRefreshing(true);
        Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // The failed load-more must not advance the page: the next one still yields row 7, the
        // same article as in the first test.
        Jobs.offline(() -> swipe().setLoadingMore(true));
        swipe().setLoadingMore(true);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("在草原等一场日落", text(list, 6, R.id.item_read_title));
    }

    @Test
    public void aCategoryShowsOnlyItsArticlesAndBackClosesTheMenu() {
        RecyclerView list = openTab(5);
        View menu = fragment.getView().findViewById(R.id.cateLayout);
        ListView cates = (ListView) fragment.getView().findViewById(R.id.cateListView);
        Jobs.waitFor(() -> cates.getAdapter() != null);
        CommonBar bar = (CommonBar) fragment.getView().findViewById(R.id.commonBar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // While the menu is open, back closes it and handleBackKey returns false; once the menu is
        // shut, it returns true.
        assertFalse(fragment.handleBackKey(KeyEvent.KEYCODE_BACK, null));
        // The menu hides only after a delay, so the looper clock is moved on one second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(fragment.handleBackKey(KeyEvent.KEYCODE_BACK, null));

        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // The third category leaves two articles.
        cates.performItemClick(null, 2, 2);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("器材", bar.getCenterText());
        assertEquals("旅行带哪支镜头", text(list, 0, R.id.item_read_title));
        assertEquals("器材", text(list, 1, R.id.item_read_category));
    }

    /** The first article, opened by a tap on its row. */
    private ReadContentSingleActivity openArticle() {
        // Tapping the first row records an intent, and the page is then built from it.
        Jobs.row(openTab(5), 0).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        ReadContentSingleActivity page = Robolectric.buildActivity(ReadContentSingleActivity.class, intent).setup().get();
        RecyclerView content = (RecyclerView) page.findViewById(R.id.contentRecycler);
        // The adapter is set only once the article has loaded.
        Jobs.waitFor(() -> content.getAdapter() != null);
        return page;
    }

    @Test
    public void anArticleShowsItsTitleCategoryAndParagraphsAndSharesToMoments() {
        ReadContentSingleActivity page = openArticle();
        RecyclerView content = (RecyclerView) page.findViewById(R.id.contentRecycler);
        // Row 0 is the header; the text rows at 1 and 3 have the picture row at 2 between them.
        assertEquals("黄山看云海的五个机位", text(content, 0, R.id.content_title));
        assertEquals("攻略", text(content, 0, R.id.txt_category_name));
        assertEquals("云海多在雨后初晴的清晨出现。", text(content, 1, R.id.textView));
        assertEquals("光明顶、始信峰和排云亭都是好机位。", text(content, 3, R.id.textView));

        ListView shares = (ListView) page.findViewById(R.id.share_list);
        SendMessageToWX.Req before = WXAPIFactory.lastReq();
        // The fourth share item sends to the timeline scene, and what is shared is the article's
        // web URL.
        shares.performItemClick(null, 3, 3);
        Jobs.waitFor(() -> WXAPIFactory.lastReq() != before);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq().scene);
        assertEquals("http://www.articles.example/read/p/1.html",
                ((WXWebpageObject) WXAPIFactory.lastReq().message.mediaObject).webpageUrl);
    }

    @Test
    public void aParagraphThatSaysSrcShowsAsTextAndKeysOtherThanBackGoOnToTheSystem() throws Exception {
        // The article body is read from the contests field.
        Backend.api().articles.stream().filter(a -> a.optString("id").equals("1")).findFirst().get()
                .put("contests", "<p>源码在src目录下</p>");
        ReadContentSingleActivity page = openArticle();
        assertEquals("源码在src目录下", text((RecyclerView) page.findViewById(R.id.contentRecycler), 1, R.id.textView));
        // dispatchKeyEvent returns false for a key other than back, which leaves that key to the
        // system.
        assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void anArticleWithoutParagraphsShowsTheTextAroundItsLinkedPictureAndItsVideo() throws Exception {
        String picture = "http://img.gallery.example/pic/a1-1-640x427.png";
        String link = "<a href=\"" + picture + "\"><img src=\"" + picture + "\"></a>";
        JSONObject article = Backend.api().articles.stream().filter(a -> a.optString("id").equals("1")).findFirst().get();
        // A linked picture between two sentences, with no paragraph tags, must still split into
        // text, picture and text rows after the header.
        article.put("contests", "白天的城市。" + link + "夜色里的街灯。");
        RecyclerView content = (RecyclerView) openArticle().findViewById(R.id.contentRecycler);
        assertEquals(4, content.getAdapter().getItemCount());
        assertEquals("白天的城市。", text(content, 1, R.id.textView));
        // The picture row only has to bind without failing.
        Jobs.row(content, 2);
        assertEquals("夜色里的街灯。", text(content, 3, R.id.textView));

        // A video followed by the linked picture; binding the video row has to succeed.
        article.put("contests", "<iframe src=\"http://video.example/v/1.html\" width=\"100%\"></iframe>" + link);
        content = (RecyclerView) openArticle().findViewById(R.id.contentRecycler);
        Jobs.row(content, 1);
    }

    @Test
    public void anArticlePictureStoredAsAnHttpsUrlLoads() throws Exception {
        JSONObject article = Backend.api().articles.stream().filter(a -> a.optString("id").equals("1")).findFirst().get();
        // Swaps every http URL in the body for https, so the picture row loads over https.
        article.put("contests", article.getString("contests").replace("http://", "https://"));
        RecyclerView content = (RecyclerView) openArticle().findViewById(R.id.contentRecycler);
        // Row 2 is the picture row of the article's seeded body.
        ImageView picture = (ImageView) Jobs.row(content, 2).findViewById(R.id.image);
        Jobs.waitFor(() -> {
            // Picasso hands its results to the main thread in timed batches.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            // Checking the width as well as the type tells the fetched picture, 640 wide as its
            // file name says, apart from any other bitmap drawable.
            return picture.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 640;
        });
    }

    @Test
    public void theWebPageOpensItsUrl() {
        // WebActivity takes the address it loads from the match_url extra.
        Intent intent = new Intent().putExtra("match_url", "http://www.app-site.example/pages/about.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.web_view);
        assertEquals("http://www.app-site.example/pages/about.html", shadowOf(view).getLastLoadedUrl());
    }
}
