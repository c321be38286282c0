/*
 * Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog, not served by any registry): the level of
 * common parameters that AppLog.addNetCommonParams adds to a URL.
 */
package com.bytedance.applog;

public enum Level {
    L1
}
