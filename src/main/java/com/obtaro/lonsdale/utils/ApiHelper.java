/*
 * Answers whether the device runs API 17 or later, where the blur can be drawn.
 */
package com.obtaro.lonsdale.utils;

import android.os.Build;

public class ApiHelper {

    /** The blur is drawn with RenderScript's blur intrinsic, there from Android 4.2 (API 17). */
    public static boolean supportsBlur() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
