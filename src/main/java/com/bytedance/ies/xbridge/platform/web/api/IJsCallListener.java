package com.bytedance.ies.xbridge.platform.web.api;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext;

import org.json.JSONObject;

import java.util.Map;

public interface IJsCallListener {
    void onCall(JSONObject params, AbsBridgeContext context);

    void onPostCall(XBridgeMethod method, Map<String, Object> result);
}
