package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's result handler (old share API, not served here).
 */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
