/*
 * Reads the sign-in state from SharedPreferencesUtils. isLoggedIn needs both a non-empty user id
 * and the state "200", so a cleared id or a "201" state both count as signed out.
 */
package com.obtaro.lonsdale.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * The signed-in user, from what the sign-in saves in SharedPreferencesUtils: "user_id", and
 * "user_state", which is "200" once signed in and "201" for a new user until the profile is filled
 * in (CompleteUserInfoActivity then saves "200"). Signing out clears the user id.
 */
public class UserTable {

    public static String getUserId(Context context) {
        // The cast expects user_id to have been saved as a String.
        return (String) SharedPreferencesUtils.loadValue(context, "user_id", "");
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getUserId(context))
                && "200".equals(SharedPreferencesUtils.loadValue(context, "user_state", ""));
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }
}
