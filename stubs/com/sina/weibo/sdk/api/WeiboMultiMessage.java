package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's multi-part message (old share API, not served here).
 */
public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
