package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's music object (old share API, not served here).
 */
public class MusicObject extends BaseMediaObject {
}
