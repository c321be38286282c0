package com.bytedance.ug.sdk.luckycat.api.depend;

import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent;

import org.json.JSONObject;

public interface ILuckyCatEventConfig {
    void onAppLogEvent(String eventName, JSONObject properties);

    void onMonitorEvent(MonitorEvent monitorEvent);

    void onALogEvent(int level, String tag, String msg, Throwable throwable);
}
