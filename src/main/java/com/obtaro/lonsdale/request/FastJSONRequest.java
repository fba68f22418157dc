/*
 * A JSON request whose constructors only choose the method, body and listeners; the base class
 * parses the response into clazz with fastjson.
 */
package com.obtaro.lonsdale.request;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 使用FAST_JSON进行解析的JSON请求
 */
public class FastJSONRequest<P> extends JSONXMLBaseRequest<P> {

    public FastJSONRequest(String url, Class<P> clazz) {
        // Resolves to the four-argument base constructor, giving a GET with no body and no
        // listeners, which must be set before delivery.
        this(url, null, null, clazz);
    }

    public FastJSONRequest(String url, String requestBody, Class<P> clazz) {
        // A string body switches the method to POST.
        this(Method.POST, url, requestBody, null, null, clazz);
    }

    public FastJSONRequest(int method, String url, String requestBody, Response.Listener<P> listener,
                           Response.ErrorListener errorListener, Class<P> clazz) {
        super(method, url, requestBody, listener, errorListener, clazz);
    }

    public FastJSONRequest(String url, JSONObject jsonRequest, Response.Listener<P> listener,
                           Response.ErrorListener errorListener, Class<P> clazz) {
        super(url, jsonRequest, listener, errorListener, clazz);
    }

    public FastJSONRequest(String url, Response.Listener<P> listener, Response.ErrorListener errorListener, Class<P> clazz) {
        super(url, listener, errorListener, clazz);
    }

    @Override
    protected void initParser() {

    }
}
