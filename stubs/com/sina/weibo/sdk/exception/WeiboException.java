package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo SDK's error (old API, not served here).
 */
public class WeiboException extends RuntimeException {
}
