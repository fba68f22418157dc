/*
 * Opens MainActivity, finds work 1 in the recommended feed, and taps its share button and then one
 * icon of the share popup. It then reads what reached the WeChat or Weibo SDK classes through
 * WXAPIFactory.lastReq and WeiboShareSDK.lastRequest. TEXT and URL are the title and link expected
 * for that work.
 */
package com.obtaro.lonsdale.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.obtaro.lonsdale.Jobs;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.activity.MainActivity;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing a work from the share popup of the Excellent feed, in MainActivity's first tab. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String TEXT = "来自山行者的作品 ，分享自户外旅行摄影大赛官方APP__旅行拍拍";
    private static final String URL = "http://www.appserver.example/item/1.html";

    private SmartRecommendFragment feed;

    /** Taps the share button of the stand-in's work 1 and then the popup's icon with this id. */
    private void share(int icon) {
        ExcellentFragment excellent = (ExcellentFragment) Robolectric.buildActivity(MainActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.frame_layout_main_container);
        // The feed child is usable only once its adapter is set; feed keeps the last such child
        // found.
        Jobs.waitFor(() -> {
            for (Fragment child : excellent.getChildFragmentManager().getFragments()) {
                if (child instanceof SmartRecommendFragment && ((SmartRecommendFragment) child).adapter != null) {
                    feed = (SmartRecommendFragment) child;
                }
            }
            return feed != null;
        });
        int row = 0;
        // Steps through items to the work entry (type "5") whose r_id is 1. If that work is
        // absent, the index runs past the end and the get throws.
        while (!("5".equals(feed.items.get(row).type) && "1".equals(feed.items.get(row).r_id))) {
            row++;
        }
        int position = row;
        feed.recyclerView.scrollToPosition(position);
        Jobs.waitFor(() -> feed.recyclerView.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder holder = feed.recyclerView.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(R.id.production_share).performClick();
        feed.sharePopWindow.getContentView().findViewById(icon).performClick();
    }

    private static SendMessageToWX.Req wechatAnswer(SendMessageToWX.Req before) {
        // before is the request seen last time and is compared by identity, so the wait ends only
        // on a new request; null suits the first share.
        Jobs.waitFor(() -> WXAPIFactory.lastReq() != before);
        return WXAPIFactory.lastReq();
    }

    @Test
    public void weChatSharesTheWorkToMomentsOrToAChat() {
        share(R.id.fiv_fourth);
        SendMessageToWX.Req moments = wechatAnswer(null);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals(TEXT, moments.message.title);
        assertEquals(URL, ((WXWebpageObject) moments.message.mediaObject).webpageUrl);

        // Each call to share builds a fresh MainActivity. fiv_fourth is expected to send to
        // Moments and fiv_third to a chat.
        share(R.id.fiv_third);
        assertEquals(SendMessageToWX.Req.WXSceneSession, wechatAnswer(moments).scene);
    }

    @Test
    public void weiboTextShareReachesWeibo() {
        share(R.id.fiv_second);
        SendMultiMessageToWeiboRequest sent = (SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest();
        // Weibo receives the text and the link joined with nothing between them.
        assertEquals(TEXT + URL, sent.multiMessage.textObject.text);
    }
}
