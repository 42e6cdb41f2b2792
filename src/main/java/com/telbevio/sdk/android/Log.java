/*
 * Static logging wrapper that writes every message under the fixed ADSDK tag, each method checking
 * isLoggable for its own level first. Output is possible only when BuildConfig.DEBUG is true; the
 * platform's per-tag level then decides, so messages stay silent unless that tag's level permits
 * them on the device.
 */
package com.telbevio.sdk.android;

@SuppressWarnings("unused")
public final class Log {

    public static final String TAG = "ADSDK";
    public static final boolean LOG_AD_RESPONSES = false;

    /**
     * Returns false at once when DEBUG is false, so nothing is logged whatever the device
     * settings.
     */
    public static boolean isLoggable(int level) {
        if (BuildConfig.DEBUG) {
            // The platform check defaults to INFO for a tag whose level is unset, so d and v stay
            // silent until that level is lowered.
            return android.util.Log.isLoggable(Log.TAG, level);
        }
        return false;
    }

    public static void d(String msg) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void d(String msg, Throwable e) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(TAG, msg, e);
        }
    }

    public static void e(String msg) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable e) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.w(TAG, msg, e);
        }
    }

    public static void i(String msg) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void i(String msg, Throwable e) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(TAG, msg, e);
        }
    }
    public static void v(String msg) {
        if (isLoggable(android.util.Log.VERBOSE)) {
            android.util.Log.v(TAG, msg);
        }
    }

    public static void v(String msg, Throwable e) {
        if (isLoggable(android.util.Log.VERBOSE)) {
            android.util.Log.v(TAG, msg, e);
        }
    }

    public static void w(String msg) {
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(TAG, msg);
        }
    }

    public static void w(String msg, Throwable e) {
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(TAG, msg, e);
        }
    }
}
