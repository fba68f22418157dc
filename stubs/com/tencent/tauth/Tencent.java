package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's entry point (not served here; it hands shares to the QQ app these
 * machines lack). shareToQQ keeps the request, which lastShare() gives back, and answers the
 * listener as QQ does after a share: onComplete with {"ret":0}. It signs nobody in: the token holds
 * only the app id.
 */
public class Tencent {

    private static Bundle lastShare;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = new Bundle(params);
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // This stub answers the listener at once, before shareToQQ returns, while the real SDK
        // answers only after QQ hands its result back to the activity.
        listener.onComplete(answer);
    }

    /** The parameters of the last share that QQ took, or null. */
    public static Bundle lastShare() {
        return lastShare;
    }
}
