package com.bytedance.geckox.logger;

public interface Logger {
    void d(String tag, Object... args);

    void e(String tag, String msg, Throwable tr);

    void w(String tag, String msg, Throwable tr);

    void w(String tag, String msg);
}
