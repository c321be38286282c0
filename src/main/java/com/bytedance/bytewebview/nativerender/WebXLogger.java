package com.bytedance.bytewebview.nativerender;

import android.text.TextUtils;

public class WebXLogger {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    public static LogSink logSink;
    public static int logLevel;

    public static void setLogSink(LogSink logSink) {
        WebXLogger.logSink = logSink;
    }

    public static void setLogLevel(int logLevel) {
        WebXLogger.logLevel = logLevel;
    }

    public static void logVerbose(String tag, Object... object) {
        if (isLoggable(LEVEL_VERBOSE) && logSink != null) {
            tag = formatTag(tag);
            logSink.debug(tag, formatArgs(object));
        }
    }

    public static void logInfo(String tag, Object... object) {
        if (isLoggable(LEVEL_INFO)) {
            tag = formatTag(tag);
            String message = formatArgs(object);
            if (logSink != null) {
                logSink.info(tag, message);
            }
        }
    }

    public static void logWarn(String tag, Object... object) {
        if (isLoggable(LEVEL_WARN)) {
            tag = formatTag(tag);
            String message = formatArgs(object);
            if (logSink != null) {
                logSink.warn(tag, message);
            }
        }
    }

    public static void logError(String tag, Object... object) {
        if (isLoggable(LEVEL_ERROR)) {
            tag = formatTag(tag);
            String message = formatArgs(object);
            if (object.length > 0 && object[object.length - 1] instanceof Throwable) {
                logErrorWithThrowable(tag, message, (Throwable) object[object.length - 1]);
            } else if (logSink != null) {
                logSink.error(tag, message);
            }
        }
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static boolean isLoggable(int level) {
        return level >= logLevel;
    }

    public static String formatTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "WebX";
        }
        if (!tag.startsWith("WebX_")) {
            tag = "WebX_" + tag;
        }
        return tag;
    }

    public static String formatArgs(Object[] objects) {
        if (objects == null) {
            return "emptyLog";
        }
        StringBuilder builder = new StringBuilder();
        for (Object object : objects) {
            builder.append(" ");
            if (object != null) {
                builder.append(object);
            } else {
                builder.append("null");
            }
        }
        return builder.toString();
    }


    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        if (isLoggable(LEVEL_ERROR)) {
            tag = formatTag(tag);
            if (logSink != null) {
                logSink.errorWithThrowable(tag, message, throwable);
            }
        }
    }

    public interface LogSink {
        void debug(String tag, String message);

        void info(String tag, String message);

        void warn(String tag, String message);

        void error(String tag, String message);

        void errorWithThrowable(String tag, String message, Throwable throwable);
    }
}
