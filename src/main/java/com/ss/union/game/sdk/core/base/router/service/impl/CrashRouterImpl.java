/*
 * Acts as a shared proxy that forwards exception reports, APM tags and the crash-statistics query
 * to the ICrashRouter held in the inherited target field. Until connect is called, and again after
 * disConnect, each method only logs a reminder through ServiceRouterManager. In that state
 * enableCrashStatistics returns false, so callers see crash statistics as disabled.
 */
package com.ss.union.game.sdk.core.base.router.service.impl;

import com.ss.union.game.sdk.core.base.router.base.BaseRouterConnector;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;

public class CrashRouterImpl extends BaseRouterConnector<ICrashRouter> implements ICrashRouter {
    private CrashRouterImpl() {
    }

    public static CrashRouterImpl getInstance() {
        return CrashRouterImpl.InstanceHolder.instance;
    }

    @Override
    public void reportException(String iesSlardarTag, Throwable throwable) {
        if (target != null) {
            target.reportException(iesSlardarTag, throwable);
        } else {
            ServiceRouterManager.log("routerImpl is null,please register impl");
        }
    }

    @Override
    public void addApmTags(String tag, String data) {
        if (target != null) {
            target.addApmTags(tag, data);
        } else {
            ServiceRouterManager.log("routerImpl is null,please register impl");
        }
    }

    @Override
    public boolean enableCrashStatistics() {
        if (target != null) {
            return target.enableCrashStatistics();
        } else {
            ServiceRouterManager.log("routerImpl is null,please register impl");
        }
        // Reached only when no target is connected, because the connected branch returns earlier.
        return false;
    }

    /**
     * The single instance is created when this holder class is first initialised, which happens on
     * the first getInstance call.
     */
    private static class InstanceHolder {
        static CrashRouterImpl instance = new CrashRouterImpl();
    }
}
