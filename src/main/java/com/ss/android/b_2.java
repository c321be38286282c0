package com.ss.android;

import android.util.Log;

/**
 * 账号（passport）层的日志
 */
public class b_2 {
    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }
}
