package com.bytedance.ies.xbridge;

import java.util.Map;

public interface XBridgeMethod {
    String getName();

    Access getAccess();

    void handle(XReadableMap params, Callback callback, XBridgePlatformType type);

    interface Callback {
        void invoke(Map<String, Object> result);
    }

    interface JsEventDelegate {
        void sendJsEvent(String eventName, XReadableMap params);
    }

    enum Access {
        PUBLIC,
        PROTECT,
        PRIVATE,
        SECURE
    }
}
