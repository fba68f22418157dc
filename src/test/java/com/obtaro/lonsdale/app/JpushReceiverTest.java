/*
 * Sends the JPush notification-opened broadcast through the Robolectric application and checks
 * that the registered receiver starts MainActivity, passing on the notification id and the extra
 * JSON unchanged.
 */
package com.obtaro.lonsdale.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obtaro.lonsdale.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

/** The push receiver that the manifest registers for the JPush actions. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    @Test
    public void anOpenedNotificationStartsMainActivityWithThePushExtras() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"production_id\":\"1\"}"));
        // The broadcast is delivered on the main looper, so the looper has to be idled before any
        // started activity can be read.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Both flags must be set together: NEW_TASK is needed to start an activity from a
        // receiver's context, and CLEAR_TOP clears whatever sits above an existing MainActivity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertEquals(7, started.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
        assertEquals("{\"production_id\":\"1\"}", started.getStringExtra(JPushInterface.EXTRA_EXTRA));
    }
}
