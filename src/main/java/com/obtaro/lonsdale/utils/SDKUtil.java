/*
 * Checks the running Android version against API 12.
 */
package com.obtaro.lonsdale.utils;

import android.os.Build;

public class SDKUtil {

    /** Android 3.1 (API 12) or later. */
    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }
}
