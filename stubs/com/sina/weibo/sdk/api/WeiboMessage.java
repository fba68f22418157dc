package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's single message (old share API, not served here).
 */
public class WeiboMessage {

    public BaseMediaObject mediaObject;
}
