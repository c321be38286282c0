package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

public interface IGetRewardCallback {
    void onSuccess(JSONObject response);

    void onFailed(int errCode, String errMsg);
}
