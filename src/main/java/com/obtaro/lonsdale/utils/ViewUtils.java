/*
 * Shows a toast with a length the caller chooses; ToastUtils.showShort goes through it.
 */
package com.obtaro.lonsdale.utils;

import android.content.Context;
import android.widget.Toast;

public class ViewUtils {

    /** duration: Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
