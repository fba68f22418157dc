package com.obtaro.lonsdale.request;

import com.android.volley.VolleyError;

/**
 * Request callbacks. A body that fails to parse reaches onErrorResponse.
 */
public interface RequestListener<P> {
    public void onErrorResponse(VolleyError error);
    public void onResponse(P response);
}
