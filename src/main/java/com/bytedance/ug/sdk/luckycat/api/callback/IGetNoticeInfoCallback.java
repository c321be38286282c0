package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

public interface IGetNoticeInfoCallback {
    void onSuccess(JSONObject data);

    void onFailed(int errCode, String errMsg);
}
