package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class LogCoreUtils {

    public static void log(String msg) {
        LogUtils.log("LG_Core", msg);
    }

    public static void logInit(String msg) {
        LogUtils.log("LG_Init（初始化模块）", msg);
    }

    public static void logPermission(String msg) {
        LogUtils.log("LG_Permission", msg);
    }
}
