package com.lib.glide;

import android.content.Context;

/**
 * Stand-in for the image loader's cache helper: empties the loader's picture cache.
 */
public class GlideCacheUtil {

	private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

	public static GlideCacheUtil getInstance() {
		return INSTANCE;
	}

	public void clearImageAllCache(Context context) {
		Glide.MEMORY.evictAll();
	}
}
