package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's factory (old com.tencent.mm.sdk package, not served here). The
 * handle it makes plays an installed WeChat app: it takes a request once the app id is registered
 * and keeps the last one it took, which lastReq() gives back.
 */
public class WXAPIFactory {

    private static SendMessageToWX.Req lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private boolean registered;

            public boolean registerApp(String id) {
                registered = id != null;
                return registered;
            }

            // Always true in this stub, while the real WeChat SDK checks whether the WeChat app is
            // installed on the device.
            public boolean isWXAppInstalled() {
                return true;
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                // This stub refuses only a missing request or message, while the real handle also
                // refuses a request whose message fails the SDK's own argument checks.
                if (!registered || req == null || req.message == null) {
                    return false;
                }
                lastReq = req;
                return true;
            }
        };
    }

    /** The last request that WeChat took, or null. */
    public static SendMessageToWX.Req lastReq() {
        return lastReq;
    }
}
