package im.fir.sdk;

import android.content.Context;

/**
 * Stand-in for the fir.im crash-reporting SDK, which is not served here and reports to a service
 * these machines lack. It only records that it was initialised.
 */
public class FIR {

    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }
}
