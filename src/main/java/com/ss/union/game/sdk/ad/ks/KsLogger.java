package com.ss.union.game.sdk.ad.ks;

import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

class KsLogger {
    public static void log(String logTag, String ritId, String msg) {
        if (LogUtils.isDebug) {
            LogUtils.log("ClientBidingAD_KS", logTag + " " + ritId + " " + msg);
        }
    }

    public static void logError(String logTag, String ritId, String msg, Throwable throwable) {
        if (LogUtils.isDebug) {
            LogUtils.log("ClientBidingAD_KS", logTag + " " + ritId + " " + msg + " \n " + Log.getStackTraceString(throwable));
        }
    }
}
