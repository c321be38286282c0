/*
 * Static access point for crash reporting. Both getters return the same CrashRouterImpl singleton,
 * one typed for sending reports and one for connecting or disconnecting the implementation that
 * receives them. log writes messages under this class's tag.
 */
package com.ss.union.game.sdk.core.base.router.service;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.router.base.in.IRouterConnector;
import com.ss.union.game.sdk.core.base.router.service.impl.CrashRouterImpl;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;

public class ServiceRouterManager {
    private static final String TAG = "-ServiceRouterManager-";
    public static final boolean DEFAULT_ENABLE_CATCH = false;

    private ServiceRouterManager() {

    }

    // 获取监控上报异常的路由
    public static ICrashRouter getCrashRouter() {
        return CrashRouterImpl.getInstance();
    }

    /**
     * Connecting an implementation here makes the router returned by getCrashRouter start
     * forwarding to it, because both getters return the same object.
     */
    public static IRouterConnector<ICrashRouter> getCrashConnector() {
        return CrashRouterImpl.getInstance();
    }

    public static void log(String msg) {
        LogUtils.log(TAG, msg);
    }
}
