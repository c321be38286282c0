package com.ss.union.game.sdk.core.base.router.service.in;

public interface ICrashRouter {
    void reportException(String iesSlardarTag, Throwable throwable);

    void addApmTags(String tag, String data);

    boolean enableCrashStatistics();
}
