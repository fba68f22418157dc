package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for the QQ open SDK's user-info API (not served here; it reads the signed-in user from a
 * service these machines lack). The app builds one and calls nothing on it.
 */
public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }
}
