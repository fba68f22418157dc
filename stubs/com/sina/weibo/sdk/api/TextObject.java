package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's text object (old share API, not served here).
 */
public class TextObject extends BaseMediaObject {

    public String text;
}
