/*
 * Forwards opt-ad log lines, prefixed with the code id and "_opt_ad", to the mediation slot
 * logger, but only while LogUtils.isDebug is set.
 */
package com.ss.union.game.sdk.ad.opt.util;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class AdLogger {

    public static void log(String codeID, String msg) {
        if (LogUtils.isDebug) {
            com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger.log(codeID + "_opt_ad " + msg);
        }
    }

    public static boolean isDebugEnabled() {
        return LogUtils.isDebug;
    }
}
