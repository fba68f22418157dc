/*
 * Converts dp to pixels by the display density.
 */
package com.obtaro.lonsdale.utils;

import android.content.Context;

public class DipPixUtil {

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncation rounds: 3 dp at density 1.5 is 4.5 + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
