package com.soltebex.sdk.util;

import android.util.Log;

import com.soltebex.global.MNGConstants;

/**
 * This class log a activity of the labrary if in the configatione DEBUG is activate
 */
public class MNGDebugLog {

    /**
     * Private level codes that only select which android.util.Log method is called; they just need
     * to be distinct.
     */
    private static final int E = 0;
    private static final int W = 1;
    private static final int D = 2;
    private static final int I = 3;
    private static final int V = 4;

    /**
     * Log a information
     *
     * @param flag    information statu =  can be E W D I or V
     * @param tag     information name
     * @param msg     information to print
     */
    private static void Log(int flag, String tag, String msg) {
        // With MNGConstants.DEBUG_MODE off, every call is a no-op, though callers still build
        // their message strings first.
        if (MNGConstants.DEBUG_MODE) {
            // No default branch, so an unknown flag logs nothing.
            switch (flag) {
                case E:
                    Log.e(tag, msg);
                    break;
                case W:
                    Log.w(tag, msg);
                    break;
                case D:
                    Log.d(tag, msg);
                    break;
                case I:
                    Log.i(tag, msg);
                    break;
                case V:
                    Log.v(tag, msg);
                    break;
            }
        }
    }


    /**
     * Log a information with  exception if existing
     *
     * @param flag      information statu =  can be E W D I or V
     * @param tag       information name
     * @param msg       information to print
     * @param throwbale exception to print
     */
    private static void Log(int flag, String tag, String msg, Throwable throwbale) {
        // Same gating and level selection as the two-argument form, with the throwable passed
        // through.
        if (MNGConstants.DEBUG_MODE) {
            switch (flag) {
                case E:
                    Log.e(tag, msg, throwbale);
                    break;
                case W:
                    Log.w(tag, msg, throwbale);
                    break;
                case D:
                    Log.d(tag, msg, throwbale);
                    break;
                case I:
                    Log.i(tag, msg, throwbale);
                    break;
                case V:
                    Log.v(tag, msg, throwbale);
                    break;
            }
        }
    }

    /**
     * The public wrappers mirror the android.util.Log method names.
     */
    public static void e(String tag, String msg) {
        Log(E, tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log(E, tag, msg, throwable);
    }

    public static void w(String tag, String msg) {
        Log(W, tag, msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        Log(W, tag, msg, throwable);
    }

    public static void d(String tag, String msg) {
        Log(D, tag, msg);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        Log(D, tag, msg, throwable);
    }

    public static void i(String tag, String msg) {
        Log(I, tag, msg);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        Log(I, tag, msg, throwable);
    }

    public static void v(String tag, String msg) {
        Log(V, tag, msg);
    }

    public static void v(String tag, String msg, Throwable throwable) {
        Log(V, tag, msg, throwable);
    }
}
