package com.lib.glide.request;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lib.glide.load.engine.DiskCacheStrategy;

/**
 * Stand-in for the image loader's request options: whether the memory cache is used, and the
 * largest size a picture is decoded at (centerInside: within the screen, keeping its shape).
 */
public class RequestOptions {

	public DiskCacheStrategy diskCacheStrategy;
	public boolean skipMemoryCache;
	public int encodeQuality = 90;
	public int maxWidth, maxHeight;

	public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
		diskCacheStrategy = strategy;
		return this;
	}

	public RequestOptions skipMemoryCache(boolean skip) {
		skipMemoryCache = skip;
		return this;
	}

	public RequestOptions encodeQuality(int quality) {
		encodeQuality = quality;
		return this;
	}

	public RequestOptions centerInside(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		maxWidth = metrics.widthPixels;
		maxHeight = metrics.heightPixels;
		return this;
	}
}
