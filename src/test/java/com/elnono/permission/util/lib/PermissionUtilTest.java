/*
 * Checks PermissionUtil's request flow under Robolectric. Permissions that are already held are
 * reported straight to the callback, while missing ones are asked for through HelpActivity, whose
 * permission result completes the report. Each callback call is logged as a string in reported, so
 * the tests can assert both the order and the grouping of the calls.
 */
package com.elnono.permission.util.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.elnono.permission.util.lib.callback.PermissionResultAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    /**
     * Collects callback calls in the order they arrive; JUnit makes a new instance for each test,
     * so every test starts with an empty list.
     */
    private final List<String> reported = new ArrayList<>();

    private final PermissionResultAdapter callBack = new PermissionResultAdapter() {
        @Override
        public void onPermissionGranted(String... permissions) {
            reported.add("granted " + Arrays.toString(permissions));
        }

        @Override
        public void onPermissionDenied(String... permissions) {
            reported.add("denied " + Arrays.toString(permissions));
        }

        @Override
        public void onAllGranted() {
            reported.add("all");
        }
    };

    @Test
    public void heldPermissionsAreGrantedAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        // Nothing is missing, so the granted list and onAllGranted arrive during request itself
        // and no activity is started.
        PermissionUtil.getInstance().request(new String[]{Manifest.permission.CAMERA}, callBack);

        assertEquals(Arrays.asList("granted [android.permission.CAMERA]", "all"), reported);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingPermissionsAreAskedThroughHelpActivityAndARefusalIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        String[] asked = {Manifest.permission.READ_PHONE_STATE};

        PermissionUtil.getInstance().request(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, callBack);
        // Even the held permission is not reported yet: its result waits until the request round
        // trip has finished.
        assertTrue(reported.isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        // Only the missing permission is asked for; the held CAMERA is left out.
        assertArrayEquals(asked, shadowOf(help).getLastRequestedPermission().requestedPermissions);
        // Simulates the user refusing. The held permission is then reported as granted before the
        // refusal, and onAllGranted does not fire.
        help.onRequestPermissionsResult(42, asked, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(Arrays.asList("granted [android.permission.CAMERA]",
                "denied [android.permission.READ_PHONE_STATE]"), reported);
        assertTrue(help.isFinishing());
    }
}
