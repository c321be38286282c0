package com.bytedance.ug.sdk.luckycat.api.callback;

public interface IPermissionsResultCallback {
    void onGranted();

    void onDenied(String permission);
}
