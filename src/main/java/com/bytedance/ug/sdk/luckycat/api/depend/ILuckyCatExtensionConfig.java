package com.bytedance.ug.sdk.luckycat.api.depend;

public interface ILuckyCatExtensionConfig {
    void activate(String activateEvent, int requestCode);
}
