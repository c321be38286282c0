package com.bytedance.ies.xbridge.log.bridge;

import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.XReadableMap;
import com.bytedance.ies.xbridge.base.runtime.XBaseRuntime;
import com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend;
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;

import java.util.HashMap;
import java.util.Map;

public class XReportAppLogMethod extends XCoreBridgeMethod {
    @Override
    public String getName() {
        return "x.reportAppLogEvent";
    }

    @Override
    public void handle(XReadableMap params, Callback callback, XBridgePlatformType type) {
        String eventName = params.getString("eventName");
        if (eventName == null || eventName.isEmpty()) {
            onFailure(callback, -3, "eventName is empty");
            return;
        }
        IHostLogDepend depend = XBaseRuntime.INSTANCE.getHostLogDepend();
        if (depend == null) {
            onFailure(callback, 0, "logDepend is null");
            return;
        }
        Map<String, String> map = null;
        XReadableMap eventParams = params.getMap("params");
        if (eventParams != null) {
            map = new HashMap<>();
            for (Map.Entry<String, Object> entry : eventParams.toMap().entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        depend.onEventV3Map(eventName, map);
        onSuccess(callback, null);
    }
}
