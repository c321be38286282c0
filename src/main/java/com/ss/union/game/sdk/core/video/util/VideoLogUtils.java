/*
 * Routes video log messages to a pluggable static logger under the fixed tag SSVideoView. Messages
 * are dropped while no logger is set or its isOpen returns false.
 */
package com.ss.union.game.sdk.core.video.util;

public class VideoLogUtils {

    private static ILogger logger;

    public static void init(ILogger logger) {
        VideoLogUtils.logger = logger;
    }

    public static void log(String message) {
        if (logger != null && logger.isOpen()) {
            logger.log("SSVideoView", message);
        }
    }

    public interface ILogger {

        boolean isOpen();

        void log(String tag, String message);

    }
}
