package com.tencent.connect.auth;

/**
 * Stand-in for the QQ open SDK's sign-in token (not served here). It holds the app id and no
 * signed-in user.
 */
public class QQToken {

    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
