/*
 * A process-wide registry holding, for each callback id, the wall-clock milliseconds at which a
 * web request was recorded. NativeTagBridge records a time on each call, and getTime reads it
 * back. The ConcurrentHashMap lets JavaScript-interface threads write while other threads read.
 */
package com.bytedance.bytewebview.nativerender.core.webbridge;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackTimer {
    public static class InstanceHolder {
        public static CallbackTimer INSTANCE = new CallbackTimer();
        public static CallbackTimer get() {
            return INSTANCE;
        }
    }

    public CallbackTimer() {}

    public static CallbackTimer getInstance() {
        return InstanceHolder.get();
    }

    public Map<String, Long> callbackTimes = new ConcurrentHashMap<>();

    public void record(String callbackId) {
        // Null or empty ids are ignored. A repeated id overwrites its earlier time.
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        callbackTimes.put(callbackId, System.currentTimeMillis());
    }

    public long getTime(String callbackId) {
        // 0 means no time is known, either because the id is empty or because nothing was recorded
        // for it.
        if (TextUtils.isEmpty(callbackId)) {
            return 0;
        }
        Long time =  callbackTimes.get(callbackId);
        if (time != null) {
            return time;
        }
        return 0;
    }
}
