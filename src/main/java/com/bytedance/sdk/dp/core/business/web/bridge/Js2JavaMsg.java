package com.bytedance.sdk.dp.core.business.web.bridge;

import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONObject;

/**
 * A message from a page's script: {"func", "params", "__callback_id"}.
 */
public class Js2JavaMsg {
    public String func;
    public JSONObject params;
    public String callbackId;

    static Js2JavaMsg parse(String json) {
        JSONObject obj = JSON.build(json);
        if (obj == null) {
            return null;
        }
        Js2JavaMsg msg = new Js2JavaMsg();
        msg.func = JSON.getString(obj, "func");
        msg.params = JSON.getJsonObject(obj, "params");
        if (msg.params == null) {
            msg.params = new JSONObject();
        }
        msg.callbackId = JSON.getString(obj, "__callback_id");
        return msg;
    }

    public boolean isNeedCallback() {
        return !TextUtils.isEmpty(callbackId);
    }
}
