/*
 * Base Volley request that sends an optional string body as UTF-8 JSON and parses each response
 * body with fastjson into the class given at construction. Success goes to mListener. Errors go to
 * mErrorListener when it is set, and otherwise to the listener passed to Volley's Request
 * constructor. Subclasses supply initParser, which the constructor calls last.
 */
package com.obtaro.lonsdale.request;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public abstract class JSONXMLBaseRequest<P> extends Request<P> {
    /**
     * deliverResponse calls this without a null check, so it must be set before a success is
     * delivered.
     */
    protected Response.Listener<P> mListener;
    /** When set, takes errors in place of the error listener given to the constructor. */
    protected Response.ErrorListener mErrorListener;
    /**
     * charset for request.
     */
    private final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Content type for request.
     */
    protected String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);
    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_POST = "POST";
    /**
     * Kept as text and turned into bytes only in getBody.
     */
    private final String mRequestBody;
    private Class<P> clazz;

    public JSONXMLBaseRequest(String url, Response.Listener<P> listener,
                              Response.ErrorListener errorListener, Class<P> clazz) {
        this(Method.GET, url, null, listener, errorListener, clazz);
    }

    public JSONXMLBaseRequest(String url, JSONObject jsonRequest,
                              Response.Listener<P> listener, Response.ErrorListener errorListener, Class<P> clazz) {
        // A non-null JSON object means POST with its text as the body; null means GET with no
        // body.
        this((jsonRequest == null) ? Method.GET : Method.POST, url,
                (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener, clazz);
    }

    /**
     * 构造方法，初始化 Listener, ErrorListener
     */
    public JSONXMLBaseRequest(int method, String url, String requestBody, Response.Listener<P> listener,
                              Response.ErrorListener errorListener, Class<P> clazz) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.clazz = clazz;
        this.mRequestBody = requestBody;
        // This runs inside the constructor, so a subclass's own field initializers have not run
        // yet when it is called.
        initParser();
    }

    @Override
    protected void deliverResponse(P response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<P> parseNetworkResponse(NetworkResponse response) {
        P p = null;
        try {
            // Decodes with the platform default charset, not PROTOCOL_CHARSET.
            String bodyData = new String(response.data);
            Log.v("****", bodyData);
            Log.v("****", bodyData);
            // 默认是JSON，解析JSON
            p = JSON.parseObject(bodyData, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("Exception****", "" + e);
            // A parse failure is delivered to the error listener, not as a success.
            return Response.error(new ParseError(e));
        }
        // Cache headers are taken from the response so that Volley can cache the parsed object.
        return Response.success(p, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public String getPostBodyContentType() {
        // The older post-body methods delegate here, so both Volley paths send the same body and
        // content type.
        return getBodyContentType();
    }

    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body means Volley sends none.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (final UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }

    public void setListener(Response.Listener<P> listener) {
        this.mListener = listener;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.mErrorListener = errorListener;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        } else {
            super.deliverError(error);
        }
    }

    protected abstract void initParser();
}
