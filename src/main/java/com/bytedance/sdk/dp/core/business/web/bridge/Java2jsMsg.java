package com.bytedance.sdk.dp.core.business.web.bridge;

import org.json.JSONObject;

/**
 * A message to a page's script: the answer to one of its calls (send) or an event (sendOn).
 */
public class Java2jsMsg {
    private String mCallbackId;
    private final JSONObject mParams = new JSONObject();

    public static Java2jsMsg create() {
        return new Java2jsMsg();
    }

    public Java2jsMsg setCallbackId(String callbackId) {
        mCallbackId = callbackId;
        return this;
    }

    public Java2jsMsg putParam(String key, Object value) {
        try {
            mParams.put(key, value == null ? JSONObject.NULL : value);
        } catch (Throwable ignored) {
        }
        return this;
    }

    public void send(DPBridge bridge) {
        if (bridge != null) {
            bridge.send(toJson("callback", null).toString());
        }
    }

    public void sendOn(String event, DPBridge bridge) {
        if (bridge != null) {
            bridge.sendOn(event, this);
        }
    }

    JSONObject toJson(String type, String event) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("__msg_type", type);
            if (mCallbackId != null) {
                obj.put("__callback_id", mCallbackId);
            }
            if (event != null) {
                obj.put("__event_id", event);
            }
            obj.put("__params", mParams);
        } catch (Throwable ignored) {
        }
        return obj;
    }
}
