/*
 * Reads the screen width, the screen height and the status bar height in pixels from the context's
 * resources.
 */
package com.obtaro.lonsdale.utils;

import android.content.Context;
import android.content.res.Resources;

/** Screen sizes in pixels. */
public class CameraUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The system's status bar height, 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looked up by name in the platform's own resources; getIdentifier returns 0 when no such
        // dimen exists.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
