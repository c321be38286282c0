/*
 * Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog): one AppLog instance (AppLog itself is the
 * default one, AppLog.newInstance() makes others).
 */
package com.bytedance.applog;

import android.content.Context;

public interface IAppLogInstance {
    void init(Context context, InitConfig config);

    void setOaidObserver(IOaidObserver observer);
}
