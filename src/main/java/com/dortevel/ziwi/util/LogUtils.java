/*
 * Forwards each message to android.util.Log at the level named by the method, with the tag
 * "zime433" and a "===433===" prefix. Throwable overloads log only the exception's toString, not
 * its stack trace.
 */
package com.dortevel.ziwi.util;

import android.util.Log;

public class LogUtils {
    private static String COM_TAG = "zime433";

    private static String COM_PREX = "===433===";

    /**
     * Private and never reassigned in this class, so every call here logs.
     */
    private static boolean isDebug = true;

    public static void d(String str) {
        if (isDebug) {
            Log.d(COM_TAG, COM_PREX + str);
        }

    }

    public static void v(String str) {
        if (isDebug) {
            Log.v(COM_TAG, COM_PREX + str);
        }
    }

    /**
     * String concatenation calls toString on ex, so a null Throwable is logged as "null".
     */
    public static void v(Throwable ex) {
        if (isDebug) {
            Log.v(COM_TAG, COM_PREX + ex);
        }
    }

    public static void d(Throwable ex) {
        if (isDebug) {
            Log.d(COM_TAG, COM_PREX + ex);
        }
    }

    public static void i(String str) {
        if (isDebug) {
            Log.i(COM_TAG, COM_PREX + str);
        }
    }

    public static void i(Throwable ex) {
        if (isDebug) {
            Log.i(COM_TAG, COM_PREX + ex);
        }
    }

    public static void w(String str) {
        if (isDebug) {
            Log.w(COM_TAG, COM_PREX + str);
        }
    }

    public static void w(Throwable ex) {
        if (isDebug) {
            Log.w(COM_TAG, COM_PREX + ex);
        }
    }

    public static void e(String str) {
        if (isDebug) {
            Log.e(COM_TAG, COM_PREX + str);
        }
    }

    public static void e(Throwable ex) {
        if (isDebug) {
            Log.e(COM_TAG, COM_PREX + ex);
        }
    }
}
