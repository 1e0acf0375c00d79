package com.lib.glide.load.engine;

/**
 * Stand-in for the image loader's disk cache choice (the library is not served under this package).
 */
public enum DiskCacheStrategy {
	ALL
}
