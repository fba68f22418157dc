package com.obtaro.lonsdale.request;

import com.android.volley.VolleyError;

/**
 * Request callbacks. onResponse can receive null when the body fails to parse.
 */
public interface RequestListener<P> {
    public void onErrorResponse(VolleyError error);
    public void onResponse(P response);
}
