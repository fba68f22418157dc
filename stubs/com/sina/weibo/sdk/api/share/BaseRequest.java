package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's request (old share API, not served here).
 */
public abstract class BaseRequest {

    public String transaction;
}
