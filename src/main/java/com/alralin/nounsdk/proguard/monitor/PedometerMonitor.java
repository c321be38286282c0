package com.alralin.nounsdk.proguard.monitor;

import android.os.SystemClock;

import com.alralin.nounsdk.proguard.event2.PageEvents;

import org.json.JSONException;
import org.json.JSONObject;

public final class PedometerMonitor {
    private static long initTime;

    private PedometerMonitor() {
    }

    public static void init() {
        initTime = SystemClock.elapsedRealtime();
        PageEvents.dispatchEvent("ug_sdk_luckycat_pedometer_init", new JSONObject());
    }

    public static void report(boolean isSupport, String reason) {
        JSONObject params = new JSONObject();
        try {
            params.put("is_support", isSupport ? 1 : 0);
            params.put("reason", reason);
        } catch (JSONException ignored) {
        }
        PageEvents.dispatchEvent("ug_sdk_luckycat_pedometer_support", params);
    }

    public static void startMonitor() {
        JSONObject params = new JSONObject();
        try {
            params.put("duration", initTime > 0 ? SystemClock.elapsedRealtime() - initTime : 0);
        } catch (JSONException ignored) {
        }
        PageEvents.dispatchEvent("ug_sdk_luckycat_pedometer_start_monitor", params);
    }
}
