package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Stand-in for okhttputils' StringCallback (the 2.x form without request ids): receives the
 * response body as a string, or the failure, on the main thread.
 */
public abstract class StringCallback {

    public abstract void onResponse(String response);

    public abstract void onError(Call call, Exception e);

    /** Upload progress from 0 to 1, for requests with a body. */
    public void inProgress(float progress) {
    }
}
