package com.bytedance.geckox.utils;

import com.bytedance.geckox.logger.GeckoLogger;

public class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable e) {
        GeckoLogger.e("gecko-debug-tag", "gecko error", e);
    }
}
