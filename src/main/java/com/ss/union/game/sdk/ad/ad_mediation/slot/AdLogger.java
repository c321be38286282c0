/*
 * Sends every ad-slot log message through LogUtils under one fixed tag.
 */
package com.ss.union.game.sdk.ad.ad_mediation.slot;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class AdLogger {
    public static void log(String msg) {
        LogUtils.log("Ad_Mediation 广告", msg);
    }
}
