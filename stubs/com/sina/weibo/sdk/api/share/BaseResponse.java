package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share result (old share API, not served here). errCode is 0 when
 * sent, 1 when cancelled and 2 when failed.
 */
public class BaseResponse {

    public int errCode;
    public String errMsg;
}
