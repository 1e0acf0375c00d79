package com.lkl.cloudpos.util;

import android.util.Log;

/**
 * Stand-in for the Lakala payment terminal SDK's debug log.
 */
public class Debug {

	public static void d(String msg) {
		Log.d("lkl", msg);
	}
}
