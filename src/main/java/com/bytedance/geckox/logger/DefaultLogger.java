/*
 * Logger backed by android.util.Log.
 */
package com.bytedance.geckox.logger;

import android.util.Log;

import com.bytedance.geckox.gson.GsonUtil;

public class DefaultLogger implements Logger {

    @Override
    public void d(String tag, Object... args) {
        if (args == null) {
            Log.d(tag, "null");
        } else {
            // All arguments are serialized together as one JSON array, so d(tag, "file:", "/a")
            // logs ["file:","/a"].
            Log.d(tag, GsonUtil.inst().gson().toJson(args));
        }
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    @Override
    public void w(String tag, String msg) {
        // Null becomes an empty string so Log.w always receives a message.
        Log.w(tag, msg == null ? "" : msg);
    }
}
