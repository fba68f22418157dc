package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's web page object (old share API, not served here).
 */
public class WebpageObject extends BaseMediaObject {

    public String defaultText;
}
