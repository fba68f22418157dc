/*
 * Stores values in one private file and reads them back by the type of the default, so a key must
 * be read with the same type it was saved as.
 */
package com.obtaro.lonsdale.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The newer screens' store (not SharePreferenceUtil's "sp_user_info"): the signed-in user's
 * values and the app's flags, String or Boolean, read back as the type of the default given. The
 * methods are static; WelcomActivity calls them on an instance.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any value that is not a Boolean must be a String or null, or the cast throws.
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public static Object loadValue(Context context, String key, Object defValue) {
        if (defValue instanceof Boolean) {
            // A key saved as a String but read with a Boolean default throws ClassCastException.
            return prefs(context).getBoolean(key, (Boolean) defValue);
        }
        return prefs(context).getString(key, (String) defValue);
    }

    public static Object get(Context context, String key, String defValue) {
        return loadValue(context, key, defValue);
    }

    /** Signs out: forgets the user id. */
    public static void clearUserId(Context context) {
        // Only user_id is removed; the user's other saved fields stay.
        prefs(context).edit().remove("user_id").apply();
    }
}
