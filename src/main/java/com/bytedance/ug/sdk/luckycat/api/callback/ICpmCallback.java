package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

public interface ICpmCallback {
    void onCpmGet(int status, JSONObject data);

    void onError(int errCode, String errMsg);
}
