/*
 * Static front for logging: every call is dropped unless enable has set DEBUG, which starts false,
 * and otherwise goes to sLogger, a DefaultLogger until redirect replaces it.
 */
package com.bytedance.geckox.logger;

public class GeckoLogger {

    public static boolean DEBUG;

    public static Logger sLogger = new DefaultLogger();

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void enable() {
        DEBUG = true;
    }

    public static void disable() {
        DEBUG = false;
    }

    /**
     * Passing null silences all output, since each method checks sLogger for null before calling
     * it.
     */
    public static void redirect(Logger logger) {
        sLogger = logger;
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            // sLogger is read once into a local so that a concurrent redirect(null) between the
            // check and the call cannot cause a NullPointerException.
            Logger logger = sLogger;
            if (logger != null) {
                logger.w(tag, msg);
            }
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Logger logger = sLogger;
            if (logger != null) {
                logger.w(tag, msg, tr);
            }
        }
    }

    public static void d(String tag, Object... args) {
        if (DEBUG) {
            Logger logger = sLogger;
            if (logger != null) {
                logger.d(tag, args);
            }
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Logger logger = sLogger;
            if (logger != null) {
                logger.e(tag, msg, tr);
            }
        }
    }

}
