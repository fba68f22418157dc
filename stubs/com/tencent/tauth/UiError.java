package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's error (not served here).
 */
public class UiError {

    public String errorMessage;
    public String errorDetail;
}
