package com.ss.union.game.sdk.common.util.logger;

import android.util.Log;

public class LogUtils {

    public static boolean isDebug = false;
    public static String COMMON_TAG = "LG_LOGGER";

    public static void log(String msg) {
        if (isDebug) {
            Log.d(COMMON_TAG, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (isDebug) {
            Log.d(COMMON_TAG, tag + " : " + msg);
        }
    }
}
