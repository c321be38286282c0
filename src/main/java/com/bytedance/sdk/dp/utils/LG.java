package com.bytedance.sdk.dp.utils;

import android.util.Log;

import com.bytedance.sdk.dp.core.DevInfo;

public class LG {
    private static final String PREFIX = "DPSdk-";

    public static void d(String tag, String msg) {
        if (DevInfo.sIsDebug) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (DevInfo.sIsDebug) {
            Log.d(PREFIX + tag, String.valueOf(msg), t);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void d(String msg) {
        d("LG", msg);
    }

    public static void i(String tag, String msg) {
        if (DevInfo.sIsDebug) {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e("", msg);
    }
}
