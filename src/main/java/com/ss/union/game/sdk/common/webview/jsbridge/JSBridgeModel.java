/*
 * Holds one message crossing the WebView bridge. parseWebJson fills the fields from a JSON string
 * sent by the page, and toJson turns them back into the JSON object that LGJsBridge embeds in
 * injected script.
 */
package com.ss.union.game.sdk.common.webview.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeModel {
    private static final String typeKey = "type";
    private static final String payloadKey = "payload";
    private static final String requestIdKey = "requestId";
    private static final String bridgeEventKey = "__isBridgeEvent__";

    public String type; //事件类型
    public JSONObject payload; //载荷 {传递到Js端的数据}
    public String requestId; //请求id
    public boolean isBridgeEvent = true;

    //解析WebView端传过来的Json数据
    public void parseWebJson(String json) {
        // Invalid JSON is only logged and leaves the fields as they were. On a fresh model, type
        // then stays null, so LGJsBridge drops the message.
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.type = jsonObject.optString(typeKey);
            this.payload = jsonObject.optJSONObject(payloadKey);
            this.requestId = jsonObject.optString(requestIdKey);
            // optBoolean yields false when the key is absent, so a message without the flag
            // overwrites the default true with false.
            this.isBridgeEvent = jsonObject.optBoolean(bridgeEventKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //转换成Js感知的Json格式
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips null values, so a null type, payload or requestId is omitted rather
            // than written as null. The bridge flag is always written.
            jsonObject.putOpt(typeKey, type);
            jsonObject.putOpt(payloadKey, payload);
            jsonObject.putOpt(requestIdKey, requestId);
            jsonObject.putOpt(bridgeEventKey, isBridgeEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
