package com.bytedance.ug.sdk.luckycat.api.new_pendant;

public interface IPendantViewCreatedCallback<T extends IPendantView> {
    void onSuccess(T pendantView);

    void onFailed(int errCode, String errMsg);
}
