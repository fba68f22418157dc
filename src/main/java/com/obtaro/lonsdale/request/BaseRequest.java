/*
 * Describes a request as a url, a Volley method constant, a JSON body and the response class,
 * without sending anything itself. Subclasses fill paramsMap in putParam2Map, and getRequestBody
 * turns that map into the JSON text to send.
 */
package com.obtaro.lonsdale.request;

import com.android.volley.Request;

import java.util.Map;

import org.json.JSONObject;

/**
 * 请求基类
 */
public class BaseRequest<P extends BaseResponse> {
    private JSONObject requestBody = null;
    /**请求路径*/
    private String url;
    /**请求方式*/
    private int method;
    /**泛型类，保存响应对象*/
    private Class<P> clazz;
    /**
     * Left null unless a subclass sets it; once non-null, it takes priority over any body given to
     * the constructor or to setRequestBody.
     */
    protected Map<String, Object> paramsMap;

    public BaseRequest(String url, Class<P> clazz) {
        // Defaults to Volley's GET constant and no body.
        this(url, Request.Method.GET, clazz);
    }

    public BaseRequest(String url, int method, Class<P> clazz) {
        this(url, method, null, clazz);
    }

    /**
     * 构造方法，初始化请求基类
     * @param url 请求路径
     * @param method 请求方式
     * @param body json对象
     * @param clazz 响应对象的class对象
     */
    public BaseRequest(String url, int method, JSONObject body, Class<P> clazz) {
        this.url = url;
        this.method = method;
        this.requestBody = body;
        this.clazz = clazz;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMethod() {
        return this.method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public Class<P> getClazz() {
        return clazz;
    }

    public void setClazz(Class<P> clazz) {
        this.clazz = clazz;
    }

    /**
     * 获取请求体json字符串
     */
    public String getRequestBody() {
        //将参数赋值到对应集合内
        parseParamsMap();
        // The body is rebuilt from the map on every call, so a later setRequestBody is overwritten
        // whenever paramsMap is set.
        if (paramsMap != null) {
            requestBody = new JSONObject(paramsMap);
        }
        // A missing body yields an empty string, never null.
        return requestBody == null ? "" : requestBody.toString();
    }

    /**
     * 设置请求体
     */
    public void setRequestBody(JSONObject body) {
        this.requestBody = body;
    }

    //参数赋值
    public void parseParamsMap() {
        putParam2Map();
    }


    public void putParam2Map() {
    }

}
