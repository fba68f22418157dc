/*
 * Saves, reads back and clears one token string in a private preferences file of its own.
 */
package com.obtaro.lonsdale.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Keeps the Weibo access token in the app's preferences between shares. */
public class AccessTokenKeeper {

    /**
     * A file used for nothing else, so clear() can empty all of it.
     */
    private static final String PREFERENCES_NAME = "weibo_access_token";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // Only the token string is written; the token's other fields are not kept.
        prefs(context).edit().putString(KEY_ACCESS_TOKEN, token.getToken()).apply();
    }

    /** The stored token; its value is empty when none is stored. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        Bundle values = new Bundle();
        // With nothing stored, "" goes into the bundle that the SDK parses.
        values.putString(KEY_ACCESS_TOKEN, prefs(context).getString(KEY_ACCESS_TOKEN, ""));
        return Oauth2AccessToken.parseAccessToken(values);
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
