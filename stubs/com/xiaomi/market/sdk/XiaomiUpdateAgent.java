package com.xiaomi.market.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi app store's update SDK, which is not served here and asks a store these
 * machines lack. No store offers a newer version, so a check finds no update; with no listener set,
 * the SDK shows nothing in that case.
 */
public class XiaomiUpdateAgent {

    public static void update(Context context) {
    }
}
