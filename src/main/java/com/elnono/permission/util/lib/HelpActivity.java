/*
 * Asks the system for the permissions named in the launching intent's "permissions" array, with
 * its "requestCode" extra or 42 by default, then hands the outcome to PermissionUtil.getInstance()
 * and finishes, so each request gets one short-lived screen.
 */
package com.elnono.permission.util.lib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class HelpActivity extends Activity {

    @TargetApi(Build.VERSION_CODES.M)
    private void requestFromIntent(Intent intent) {
        ActivityCompat.requestPermissions(
                this,
                intent.getStringArrayExtra("permissions"), // Permissions
                intent.getIntExtra("requestCode", 42) // RequestCode
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state means the activity was recreated, e.g. after rotation, so the request is not
        // sent twice; a new intent delivered to a live instance requests again through
        // onNewIntent.
        if (savedInstanceState == null) {
            requestFromIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        requestFromIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }
}
