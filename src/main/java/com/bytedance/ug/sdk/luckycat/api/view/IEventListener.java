package com.bytedance.ug.sdk.luckycat.api.view;

import java.util.Map;

public interface IEventListener {
    void onEvent(String key, Map<String, String> params);
}
