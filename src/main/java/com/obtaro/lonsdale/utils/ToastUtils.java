/*
 * Shows short toasts through ViewUtils, and timed toasts that cancel themselves. Every alias ends
 * in showShort or showToast, so a change to either of those two reaches all of its callers.
 */
package com.obtaro.lonsdale.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts. showShortToast and show are other names of showShort; showForDuration and
 * showToastWithInterval are other names of showToast, which keeps the message up for the given
 * number of milliseconds.
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        ViewUtils.showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, String msg) {
        showShort(context, msg);
    }

    public static void show(Context context, String msg) {
        showShort(context, msg);
    }

    public static void showToast(Context context, String msg, long millis) {
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
        // The Handler on the main looper runs the cancel on the main thread, whichever thread
        // called. It cancels only this toast, not any shown later.
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, millis);
    }

    public static void showForDuration(Context context, String msg, long millis) {
        showToast(context, msg, millis);
    }

    public static void showToastWithInterval(Context context, String msg, long millis) {
        showToast(context, msg, millis);
    }
}
