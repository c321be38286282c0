package com.ss.union.game.sdk.core.applog.logger;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * 深度转化（AppLog）日志
 */
public class ConversionLogger {
    private static final String TAG = "LG_Conversion";

    public static void logConversion(String msg) {
        LogUtils.log(TAG, msg);
    }
}
