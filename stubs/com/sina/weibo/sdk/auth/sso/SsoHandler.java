package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Stand-in for the Weibo SDK's single sign-on (old SSO API, not served here; sign-in is not
 * rebuilt). It starts no sign-in, so a sign-in screen's result has nothing to hand on.
 */
public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
