/*
 * A request on the JSON base class that also keeps a map from namespace alias to URI, filled
 * through addXmlNamespaceDictionarys. Responses are still parsed by the base class with fastjson.
 */
package com.obtaro.lonsdale.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XMLRequest<P> extends JSONXMLBaseRequest<P> {

    public XMLRequest(String url, Response.Listener<P> listener,
                      Response.ErrorListener errorListener, Class<P> clazz) {
        super(url, listener, errorListener, clazz);
    }

    public XMLRequest(int method, String url, String requestBody, Response.Listener<P> listener,
                      Response.ErrorListener errorListener, Class<P> clazz) {
        super(method, url, requestBody, listener, errorListener, clazz);
    }

    public XMLRequest(String url, JSONObject jsonRequest, Response.Listener<P> listener,
                      Response.ErrorListener errorListener, Class<P> clazz) {
        super(url, jsonRequest, listener, errorListener, clazz);
    }


    private Map<String, String> XmlNamespaceDictionarys = new HashMap<String, String>();

    /**
     * 获取XMl解析的命名空间
     */
    protected Map<String, String> getXmlNamespaceDictionarys() {
        return XmlNamespaceDictionarys;
    }

    /**
     * 添加命名空间
     */
    public void addXmlNamespaceDictionarys(String alias, String uri) {
        // A repeated alias replaces its earlier URI, as HashMap.put does.
        XmlNamespaceDictionarys.put(alias, uri);
    }

    @Override
    protected void initParser() {

    }
}
