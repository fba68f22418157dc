package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's video object (old share API, not served here).
 */
public class VideoObject extends BaseMediaObject {
}
