/*
 * Stand-in for the Douyin open SDK core (com.bytedance.sdk.open.aweme): its error log.
 */
package com.bytedance.sdk.open.aweme.util;

import android.util.Log;

public class SdkLogger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
