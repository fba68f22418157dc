package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/**
 * Stand-in for the Weibo SDK's single-message request (old share API, not served here).
 */
public class SendMessageToWeiboRequest extends BaseRequest {

    public WeiboMessage message;
}
