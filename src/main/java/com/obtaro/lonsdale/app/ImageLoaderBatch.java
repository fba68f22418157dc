/*
 * Pairs one Volley ImageLoader with its own LRU bitmap cache in memory, whose limit is counted in
 * kilobytes. BitmapCache adapts the LruCache to ImageLoader.ImageCache, so every lookup and store
 * made by the loader goes through mCache. flush empties that cache without replacing the loader.
 */
package com.obtaro.lonsdale.app;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.obtaro.lonsdale.utils.SDKUtil;

public class ImageLoaderBatch {

    private static final String TAG = "ImageLoaderBatch";

    private LruCache<String, Bitmap> mCache;
    private ImageLoader mImageLoader;

    public ImageLoaderBatch(RequestQueue requestQueue, int maxCacheSize) {
        // maxCacheSize uses the units that sizeOf returns, which are kilobytes, so 2048 allows
        // about 2 MB of bitmaps.
        mCache = generateLruCache(maxCacheSize);
        mImageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    private LruCache<String, Bitmap> generateLruCache(int maxCacheSize) {
        LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(maxCacheSize) {

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }

            // 以KB计算大小，最小为1
            @Override
            protected int sizeOf(String key, Bitmap value) {
                if (value == null) {
                    return 0;
                }
                // A 100x100 ARGB_8888 bitmap is 40000 bytes, which counts as 39 KB; a 10x10 one is
                // 400 bytes, giving 0, which is raised to 1 so every entry counts toward the
                // limit.
                int size = getBitmapSize(value) / 1024;
                return size == 0 ? 1 : size;
            }
        };

        return cache;
    }

    @TargetApi(12)
    public static int getBitmapSize(Bitmap bitmap) {
        // From API 12 the byte count comes straight from the bitmap; on earlier versions it is
        // computed as row bytes times height.
        if (SDKUtil.hasHoneycombMR1()) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    class BitmapCache implements ImageLoader.ImageCache {
        public Bitmap getBitmap(String url) {
            // The key is whatever string ImageLoader passes in, and a miss returns null so that
            // the loader starts a network request.
            return mCache.get(url);
        }

        public void putBitmap(String url, Bitmap bitmap) {
            mCache.put(url, bitmap);
        }
    }

    /**
     * Exceptions thrown while evicting are caught and printed, and any entries not yet removed
     * stay cached.
     */
    public void flush() {
        try {
            if (mCache != null) {
                mCache.evictAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
