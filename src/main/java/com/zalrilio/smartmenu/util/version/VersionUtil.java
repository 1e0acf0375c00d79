/*
 * Reads this app's installed version code and version name from the package manager, looking the
 * package up by VersionConstant.PACKAGE_NAME.
 */
package com.zalrilio.smartmenu.util.version;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 版本
 * 
 */
public class VersionUtil {

	public static final String TAG = "TSM";

	/**
	 * 获取版本号
	 */
	public static float getVersionCode(Context mContext) {
		// Stays -1 if the package is not found. The int result is widened to float on return, so a
		// code of 12 comes back as 12.0.
		int versionCode = -1;
		try {
			// ---get the package info---
			versionCode = mContext.getPackageManager().getPackageInfo(VersionConstant.PACKAGE_NAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
		return versionCode;
	}

	/**
	 * 获取版本名
	 */
	public static String getVersionName(Context mContext) {
		// Stays null when the package lookup fails, so callers must handle a missing name.
		String versionName = null;
		try {
			// ---get the package info---
			versionName = mContext.getPackageManager().getPackageInfo(VersionConstant.PACKAGE_NAME, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}

		return versionName;
	}
}
