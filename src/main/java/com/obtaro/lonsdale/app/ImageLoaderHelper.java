/*
 * Process-wide singleton that hands out Volley ImageLoaders, each backed by its own
 * ImageLoaderBatch cache. All of them share the application's one RequestQueue. Every batch is
 * recorded in a list, so caches can be cleared all at once or for one loader.
 */
package com.obtaro.lonsdale.app;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.util.LinkedList;

public class ImageLoaderHelper {

	/**
	 * All sizes are in kilobytes, to match how ImageLoaderBatch measures its entries.
	 */
	public static final int MEM_CACHE_SIZE_512_KB = 512;
	public static final int MEM_CACHE_SIZE_TWO_MB = 2048;
	public static final int MEM_CACHE_SIZE_THREE_MB = 3072;
	public static final int MEM_CACHE_SIZE_SIX_MB = 6144;
	public static final int MEM_CACHE_SIZE_TEN_MB = 10240;
	public static final int MEM_CACHE_SIZE_ONE_MB = 1024;

	private static final int DEFAULT_MEM_CACHE_SIZE = MEM_CACHE_SIZE_TWO_MB;

	private RequestQueue requestQueue;

	private LinkedList<ImageLoaderBatch> imageLoaderBatchs = new LinkedList<ImageLoaderBatch>();

	private ImageLoaderHelper() {
		// Requires LonsdaleApplication.onCreate to have run first; before that, getInstance
		// returns null and this call throws.
		requestQueue = LonsdaleApplication.getInstance().getRequestQueue();
	}

	private static ImageLoaderHelper instance;

	public static synchronized ImageLoaderHelper getInstance() {
		if (instance == null) {
			instance = new ImageLoaderHelper();
		}
		return instance;
	}

	public ImageLoader getImageLoader() {
		return getImageLoader(MEM_CACHE_SIZE_TWO_MB);
	}

	/**
	 * Each call makes a new batch with its own empty cache and keeps it in the list; only
	 * flush(ImageLoader) removes a batch from the list.
	 */
	public ImageLoader getImageLoader(int maxCacheSize) {
		ImageLoaderBatch imageLoaderBatch = new ImageLoaderBatch(requestQueue, maxCacheSize);
		imageLoaderBatchs.add(imageLoaderBatch);
		return imageLoaderBatch.getImageLoader();
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * Empties every batch's cache but keeps all batches in the list, so the loaders stay usable.
	 */
	public void flush() {
		if (imageLoaderBatchs != null && imageLoaderBatchs.size() > 0) {
			for (ImageLoaderBatch imageLoaderBatch : imageLoaderBatchs) {
				imageLoaderBatch.flush();
			}
		}
	}

	/**
	 * Matches by object identity, searching from the newest batch, and clears and removes only the
	 * first match; an unknown loader changes nothing.
	 */
	public void flush(ImageLoader imageLoader) {
		synchronized (imageLoaderBatchs) {
			if (imageLoaderBatchs != null) {
				for (int i = imageLoaderBatchs.size() - 1; i >= 0; i--) {
					ImageLoaderBatch imageLoaderBatch = imageLoaderBatchs.get(i);
					if (imageLoaderBatch.getImageLoader() == imageLoader) {
						imageLoaderBatch.flush();
						imageLoaderBatchs.remove(i);
						return;
					}
				}
			}
		}
	}

}
