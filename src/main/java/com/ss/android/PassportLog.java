package com.ss.android;

import android.util.Log;

/**
 * 账号（passport）层的日志
 */
public class PassportLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
