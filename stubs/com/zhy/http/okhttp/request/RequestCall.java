package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for okhttputils' RequestCall: one built request with optional timeouts, run
 * asynchronously on okhttp3; the callback is answered on the main thread, with upload progress
 * reported while the body is written.
 */
public class RequestCall {

    private final Request request;
    private long readTimeOut, writeTimeOut, connTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    /**
     * No onBefore or onAfter call frames the request in this stub, unlike the library's callbacks,
     * and the call it enqueues is kept nowhere, so it cannot be cancelled.
     */
    public void execute(final StringCallback callback) {
        OkHttpClient.Builder b = OkHttpUtils.client().newBuilder();
        if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        Request req = request;
        if (req.body() != null && callback != null) {
            req = req.newBuilder().method(req.method(), new ProgressBody(req.body(), callback)).build();
        }
        b.build().newCall(req).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (callback != null) {
                    OkHttpUtils.runOnMain(new Runnable() {
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(final Call call, Response response) {
                Exception error = null;
                String text = null;
                try {
                    if (response.isSuccessful()) {
                        text = response.body().string();
                    } else {
                        error = new IOException("HTTP " + response.code() + " from " + call.request().url());
                    }
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final Exception err = error;
                final String body = text;
                if (callback != null) {
                    OkHttpUtils.runOnMain(new Runnable() {
                        public void run() {
                            if (err != null) callback.onError(call, err);
                            else callback.onResponse(body);
                        }
                    });
                }
            }
        });
    }

    /** Wraps a request body and reports the share written so far. */
    static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final StringCallback callback;

        ProgressBody(RequestBody body, StringCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total > 0) {
                        final float progress = written * 1f / total;
                        OkHttpUtils.runOnMain(new Runnable() {
                            public void run() {
                                callback.inProgress(progress);
                            }
                        });
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
