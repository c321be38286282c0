package com.bytedance.ug.sdk.luckycat.api.depend;

public interface ILuckyCatSettingConfig {
    void onSettingUpdate(String settings);
}
