package com.bytedance.ies.xbridge.base.runtime.depend;

import java.util.Map;

public interface IHostLogDepend {
    void onEventV3Map(String eventName, Map<String, String> map);
}
