package com.volcengine.onekit.service;

import org.json.JSONObject;

public interface Analytics {
    void onEventV3(String eventName, JSONObject params);
}
