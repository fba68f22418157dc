/*
 * Checks that the Application started from the manifest is a TravelShotApplication that is also
 * LonsdaleApplication's instance, with Fresco initialised, a request queue created and a user
 * whose id is "0" before any sign-in.
 */
package com.obtaro.lonsdale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obtaro.lonsdale.app.LonsdaleApplication;
import com.obtaro.lonsdale.app.TravelShotApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void theManifestsApplicationStartsFrescoAndTheOlderScreensState() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TravelShotApplication);
        // assertSame shows that both Application types refer to one object.
        assertSame(app, LonsdaleApplication.getInstance());
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(LonsdaleApplication.getInstance().getRequestQueue());
        assertEquals("0", LonsdaleApplication.getInstance().getUserBean().id);
    }
}
