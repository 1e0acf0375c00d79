/*
 * Wrappers over android.util.Log that print only while Constant.IS_LOG_OPEN is true.
 * String.valueOf passes the text "null" in place of a null message.
 */
package com.zalrilio.smartmenu.util;

import android.util.Log;

import com.zalrilio.smartmenu.constant.Constant;

/**
 * 日志工具类，Constant.IS_LOG_OPEN 为开关
 */
public class LogX {

	public static void v(String tag, String msg) {
		if (Constant.IS_LOG_OPEN) Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (Constant.IS_LOG_OPEN) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (Constant.IS_LOG_OPEN) Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (Constant.IS_LOG_OPEN) Log.e(tag, String.valueOf(msg));
	}
}
