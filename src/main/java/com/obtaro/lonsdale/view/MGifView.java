/*
 * Downloads a GIF on a background thread, then decodes it with Movie on the UI thread. After that
 * the view sizes itself to the GIF and redraws every frame so the animation loops. Until a decode
 * happens, it measures 0 by 0 and draws nothing.
 */
package com.obtaro.lonsdale.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 播放网络GIF的View：setResource(url)在后台线程下载并解码，之后按GIF自身时长循环绘制
 */
public class MGifView extends View {

    private Movie movie;
    /**
     * Uptime at which the current loop began. A value of 0 means it has not started yet, and the
     * first draw sets it.
     */
    private long startTime;

    public MGifView(Context context) {
        super(context);
    }

    public MGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    final byte[] data = out.toByteArray();
                    // post hands the bytes to the UI thread, so movie and startTime are written
                    // only there, where onDraw reads them.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            movie = Movie.decodeByteArray(data, 0, data.length);
                            // Resetting to 0 restarts from the first frame when a new URL replaces
                            // a GIF.
                            startTime = 0;
                            requestLayout();
                            invalidate();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            setMeasuredDimension(0, 0);
        } else {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) return;
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) startTime = now;
        int duration = movie.duration();
        // Elapsed time modulo the duration loops the GIF. With a duration of 1000 and 2350 ms
        // elapsed, it shows the frame at 350. A duration of 0 pins the time at 0.
        movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
        movie.draw(canvas, 0, 0);
        // Invalidating inside onDraw asks for the next frame at once. With a duration of 0,
        // drawing stops after one frame.
        if (duration > 0) invalidate();
    }
}
