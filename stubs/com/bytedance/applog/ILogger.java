/*
 * Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog): the host's logger, handed every message
 * the stand-in writes.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
