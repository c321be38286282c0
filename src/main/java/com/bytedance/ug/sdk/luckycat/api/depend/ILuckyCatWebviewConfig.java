package com.bytedance.ug.sdk.luckycat.api.depend;

public interface ILuckyCatWebviewConfig {
    boolean enableTTwebview();

    boolean isNeedPrecreate();
}
