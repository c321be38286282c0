package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

public interface IAuthCallback {
    void onSuccess(JSONObject data);

    void onFailed(int errCode, String errMsg);
}
