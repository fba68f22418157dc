/*
 * Common base for parsed responses, holding a numeric code and a message from the server.
 */
package com.obtaro.lonsdale.request;

/**
 * 响应基类
 */
public class BaseResponse {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
