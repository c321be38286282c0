package com.bytedance.pangrowth.reward;

import java.util.HashMap;
import java.util.Map;

public abstract class IAppConfig {
    public String getEventTag() {
        return "";
    }

    public Map<String, Object> getExtraConfig() {
        return new HashMap<>();
    }
}
