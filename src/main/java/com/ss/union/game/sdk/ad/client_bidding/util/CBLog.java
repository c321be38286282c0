/*
 * Writes client-bidding log lines under one fixed tag, and only when LogUtils.isDebug is set.
 */
package com.ss.union.game.sdk.ad.client_bidding.util;

import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class CBLog {

    /**
     * Joins tag, title and text with single spaces. For example, ("CBAdnType", "find adn fail",
     * "x") logs "CBAdnType find adn fail x".
     */
    public static void logBidding(String tag, String logTitle, String logText) {
        if (LogUtils.isDebug) {
            LogUtils.log("ClientBidingAD", tag + " " + logTitle + " " + logText);
        }
    }

    public static void logBiddingError(String tag, String logTitle, String logText, Throwable error) {
        if (LogUtils.isDebug) {
            // Appends the full stack trace after a newline.
            LogUtils.log("ClientBidingAD", tag + " " + logTitle + " " + logText + "\n" + Log.getStackTraceString(error));
        }
    }
}
