package com.bytedance.ug.sdk.luckycat.utils;

import android.util.Log;

public class Logger {
    private static final String DEFAULT_TAG = "LuckyCat";

    private static int logLevel = Log.WARN;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (logLevel <= Log.VERBOSE) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
