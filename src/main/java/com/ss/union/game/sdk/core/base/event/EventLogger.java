package com.ss.union.game.sdk.core.base.event;

import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

class EventLogger {
    private static final String TAG = "LG_Event";

    static void info(String msg) {
        LogUtils.log(TAG, msg);
    }

    static void warn(String msg, Throwable throwable) {
        LogUtils.log(TAG, msg + (throwable == null ? "" : "\n" + Log.getStackTraceString(throwable)));
    }

    static void error(String msg, Throwable throwable) {
        LogUtils.log(TAG, msg + (throwable == null ? "" : "\n" + Log.getStackTraceString(throwable)));
    }
}
