package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's media object (old share API, not served here).
 */
public abstract class BaseMediaObject {

    public String actionUrl;
    public String title;
    public String description;
}
