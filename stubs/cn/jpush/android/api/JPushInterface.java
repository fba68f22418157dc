package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK, which is not served here and talks to a push service these
 * machines lack. It keeps the SDK's state on this device and delivers nothing.
 */
public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }
}
