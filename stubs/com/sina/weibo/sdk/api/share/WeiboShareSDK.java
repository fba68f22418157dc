package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's share entry point (old share API, not served here; it hands shares
 * to the Weibo app these machines lack). The API it makes plays an installed Weibo app that takes
 * multi-part messages: once registered it keeps each request, which lastRequest() gives back. The
 * app's answer comes back to the calling screen as an intent with the RESP_* extras, which
 * handleWeiboResponse hands to the response handler.
 */
public class WeiboShareSDK {

    public static final String RESP_ERRCODE = "_weibo_resp_errcode";
    public static final String RESP_ERRMSG = "_weibo_resp_errstr";

    /** The level from which the Weibo app takes multi-part messages; the installed app has it. */
    private static final int SUPPORT_API = 10351;

    private static BaseRequest lastRequest;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            public boolean registerApp() {
                // This stub only sets a flag, and only sendRequest reads it.
                registered = true;
                return true;
            }

            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(RESP_ERRCODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(RESP_ERRCODE, 0);
                response.errMsg = intent.getStringExtra(RESP_ERRMSG);
                handler.onResponse(response);
                return true;
            }

            public boolean isWeiboAppInstalled() {
                // Always true in this stub, whereas the SDK checks whether the Weibo app is on the
                // device.
                return true;
            }

            public int getWeiboAppSupportAPI() {
                return SUPPORT_API;
            }

            public boolean sendRequest(Activity activity, BaseRequest request) {
                if (!registered) {
                    return false;
                }
                // The SDK hands the request to the Weibo app, whereas this stub only keeps it for
                // lastRequest().
                lastRequest = request;
                return true;
            }

            /** The app is installed, so the request goes to it and the sign-in listener is unused. */
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo,
                    String token, WeiboAuthListener listener) {
                return sendRequest(activity, request);
            }
        };
    }

    /** The last request that the Weibo app took, or null. */
    public static BaseRequest lastRequest() {
        return lastRequest;
    }
}
