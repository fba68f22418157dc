/*
 * Holds decoded bitmaps in memory by URL for the image loader to reuse; the LRU cache drops the
 * least recently used entries once their summed sizes pass the limit.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The app's own memory cache for Volley's ImageLoader (Volley has no class by this name): the most
 * recently used bitmaps, up to an eighth of the heap, counted in KB.
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String url, Bitmap bitmap) {
                    // KB rounded down plus one, in the same unit as the limit, so no bitmap costs
                    // 0: rows of 400 bytes times 1024 rows give 400 + 1 = 401.
                    return bitmap.getRowBytes() * bitmap.getHeight() / 1024 + 1;
                }
            };

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
