package com.bytedance.ug.sdk.luckycat.api.depend;

import org.json.JSONObject;

public interface ILuckyCatJsBridgeConfig {
    void onJsbBroadcast(String eventName, JSONObject data);
}
