package com.bytedance.ies.xbridge.event.bridge;

import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.XReadableMap;
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;
import com.bytedance.ies.xbridge.event.EventCenter;

public class XPublishEventMethod extends XCoreBridgeMethod {
    @Override
    public String getName() {
        return "x.publishEvent";
    }

    @Override
    public void handle(XReadableMap params, Callback callback, XBridgePlatformType type) {
        String eventName = params != null ? params.getString("eventName") : null;
        if (eventName == null || eventName.isEmpty()) {
            onFailure(callback, -3, "eventName is empty");
            return;
        }
        EventCenter.publish(eventName, params.getMap("params"));
        onSuccess(callback, null);
    }
}
