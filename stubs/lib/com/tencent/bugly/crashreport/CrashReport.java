package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for Tencent Bugly's crash reporting, a remote service that can't be had here:
 * records that reporting was asked for and sends nothing.
 */
public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean debug) {
		Log.i("CrashReport", "crash reporting stand-in, app id " + appId);
	}
}
