package com.soltebex.util;

import android.util.Log;

import com.soltebex.global.MNGConstants;

/**
 * MNGDebugLog is a wrapper for Android android.util.Log which displays logs into logcat
 * only when DEBUG_MODE or the DEBUG_EVENT mode is activated.
 */
public class MNGDebugLog {

    /**
     * Indicating if the DEBUG_EVENT mode is activated
     */
    private static boolean mDebugEvent = false;

    /**
     * Internal selectors for the switch below, not android.util.Log priority values.
     */
    private static final int V = 4;

    private static final int I = 3;

    private static final int D = 2;

    private static final int W = 1;

    private static final int E = 0;

    /**
     * Nothing is printed unless DEBUG_MODE or the debug-event flag is on; the flag is read on each
     * call, so setDebugEevent takes effect for the next message.
     */
    private static void Log(int func, String tag, String msg) {
        if (MNGConstants.DEBUG_MODE || mDebugEvent) {
            String TAG = getTag(tag);
            switch (func) {
                case V:
                    Log.v(TAG, msg);
                    break;
                case I:
                    Log.i(TAG, msg);
                    break;
                case D:
                    Log.d(TAG, msg);
                    break;
                case W:
                    Log.w(TAG, msg);
                    break;
                case E:
                    Log.e(TAG, msg);
                    break;
                // Unknown level codes are dropped silently.
                default:
                    break;
            }
        }
    }

    /**
     * Same routing as above, passing the throwable so its stack trace is logged too.
     */
    private static void Log(int func, String tag, String msg, Throwable tr) {
        if (MNGConstants.DEBUG_MODE || mDebugEvent) {
            String TAG = getTag(tag);
            switch (func) {
                case V:
                    Log.v(TAG, msg, tr);
                    break;
                case I:
                    Log.i(TAG, msg, tr);
                    break;
                case D:
                    Log.d(TAG, msg, tr);
                    break;
                case W:
                    Log.w(TAG, msg, tr);
                    break;
                case E:
                    Log.e(TAG, msg, tr);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * it prints the error details
     *
     * @param tag
     * @param msg
     */
    public static void e(String tag, String msg) {
        Log(E, tag, msg);
    }

    /**
     * It prints the error details with the trace.
     *
     * @param tag
     * @param msg
     * @param tr  the trace to print
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log(E, tag, msg, tr);
    }

    /**
     * It prints the warning message.
     *
     * @param tag
     * @param msg
     */
    public static void w(String tag, String msg) {
        Log(W, tag, msg);
    }

    /**
     * It prints the warning message with the trace.
     *
     * @param tag
     * @param msg
     * @param tr  the trace to print
     */
    public static void w(String tag, String msg, Throwable tr) {
        Log(W, tag, msg, tr);
    }

    /**
     * it print the message
     *
     * @param tag
     * @param msg
     */
    public static void d(String tag, String msg) {
        Log(D, tag, msg);
    }

    /**
     * It prints the debug message with trace
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void d(String tag, String msg, Throwable tr) {
        Log(D, tag, msg, tr);
    }

    /**
     * it prints information message
     *
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {
        Log(I, tag, msg);
    }

    /**
     * It prints the information message with trace
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void i(String tag, String msg, Throwable tr) {
        Log(I, tag, msg, tr);
    }

    /**
     * It prints verbose message
     *
     * @param tag
     * @param msg
     */
    public static void v(String tag, String msg) {
        Log(V, tag, msg);
    }

    /**
     * It prints verbose message with trace
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void v(String tag, String msg, Throwable tr) {
        Log(V, tag, msg, tr);
    }

    /**
     * Every tag gets the same fixed prefix, so all SDK output can be found under one label.
     */
    private static String getTag(String tag) {
        return "MNG-Ads-SDK-v2.7.3"
                + ": "
                + tag;
    }

    /**
     * Set <b>true</b> to acivate or <b>false</b> to desactivate the DEBUG_EVENT mode
     *
     * @param flag
     */
    public static void setDebugEevent(boolean flag) {
        MNGDebugLog.mDebugEvent = flag;
    }

}
