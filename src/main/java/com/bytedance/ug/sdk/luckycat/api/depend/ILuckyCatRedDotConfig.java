package com.bytedance.ug.sdk.luckycat.api.depend;

import org.json.JSONObject;

public interface ILuckyCatRedDotConfig {
    void updateRedDot(String key, JSONObject json);
}
