/*
 * Keeps one shared helper that sorts the asked permissions into held and missing, reports at once
 * when nothing is missing, and otherwise parks the callback and both lists in its fields until
 * HelpActivity's answer arrives. init() must run before request(), and answers are matched to the
 * asked list by position.
 */
package com.elnono.permission.util.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.elnono.permission.util.lib.callback.PermissionResultCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. request() reports at once when every permission asked for is held;
 * otherwise HelpActivity asks the user for the missing ones and hands the answer to
 * onRequestPermissionsResult. The callback then gets the granted permissions (those already held
 * included), the refused ones, and onAllGranted when none was refused. A refusal is reported as
 * denied: telling "never ask again" apart would need the asking activity, which the answer lacks.
 */
public class PermissionUtil {

    private static final int REQUEST_CODE = 42;

    private static PermissionUtil instance;

    /**
     * The application context, so the singleton keeps no activity alive; null until init().
     */
    private Context context;

    /**
     * Set only while an answer is awaited; a second request before the answer replaces it, and an
     * answer with nothing pending is dropped.
     */
    private PermissionResultCallBack pending;

    private List<String> held;

    /**
     * Permissions sent to HelpActivity, in the order grantResults is read in.
     */
    private List<String> asked;

    public static synchronized PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    /** Called once by the Application. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void request(String[] permissions, PermissionResultCallBack callBack) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            boolean has = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            (has ? granted : missing).add(permission);
        }
        // Example: CAMERA already held gives onPermissionGranted([CAMERA]) then onAllGranted, and
        // no activity starts.
        if (missing.isEmpty()) {
            report(callBack, granted, missing);
            return;
        }
        pending = callBack;
        held = granted;
        asked = missing;
        // FLAG_ACTIVITY_NEW_TASK is needed because the context is the application's, not an
        // activity.
        context.startActivity(new Intent(context, HelpActivity.class)
                .putExtra("permissions", missing.toArray(new String[0]))
                .putExtra("requestCode", REQUEST_CODE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (pending == null) {
            return;
        }
        // Answers are appended to the held list, so the granted array lists the already held
        // permissions first.
        List<String> granted = held;
        List<String> denied = new ArrayList<>();
        // A cancelled request answers with empty arrays: what was asked for counts as refused.
        for (int i = 0; i < asked.size(); i++) {
            // Read by the asked list's index: asked [A, B] with results [GRANTED] makes A granted
            // and B denied.
            boolean has = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (has ? granted : denied).add(asked.get(i));
        }
        PermissionResultCallBack callBack = pending;
        // Cleared before reporting, so a callback that starts a new request keeps its own pending
        // callback.
        pending = null;
        report(callBack, granted, denied);
    }

    private static void report(PermissionResultCallBack callBack, List<String> granted, List<String> denied) {
        // onPermissionGranted is skipped when nothing was granted; one of onAllGranted or
        // onPermissionDenied always follows.
        if (!granted.isEmpty()) {
            callBack.onPermissionGranted(granted.toArray(new String[0]));
        }
        if (denied.isEmpty()) {
            callBack.onAllGranted();
        } else {
            callBack.onPermissionDenied(denied.toArray(new String[0]));
        }
    }
}
