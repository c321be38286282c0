package com.ss.union.game.sdk.core.base.crash;

import android.util.Log;

import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;

/**
 * 上报业务回调中抛出的异常
 */
public class CallbackStatisticsManager {

    public enum Module {
        INIT, AD
    }

    public static void sendEvent(Throwable throwable, String where, Module module, String extra) {
        ServiceRouterManager.log("callback crash in " + where + " (" + module + ") " + extra + "\n" + Log.getStackTraceString(throwable));
        ServiceRouterManager.getCrashRouter().addApmTags("callback_crash_module", String.valueOf(module));
        ServiceRouterManager.getCrashRouter().reportException("callback_crash_" + where, throwable);
    }
}
