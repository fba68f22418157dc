/*
 * Wraps one private preferences file, named by the caller, for reading and writing strings;
 * instances made with the same name share the file.
 */
package com.obtaro.lonsdale.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in one named preferences file (the older screens use "sp_user_info").
 */
public class SharePreferenceUtil {

    private final SharedPreferences sp;

    public SharePreferenceUtil(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void writeStringValue(String key, String value) {
        // apply() saves in the background; a read right after already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    /** Clears every value of the file. */
    public void deleteFile() {
        sp.edit().clear().apply();
    }
}
