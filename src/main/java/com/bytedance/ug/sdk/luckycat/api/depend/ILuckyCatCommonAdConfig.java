package com.bytedance.ug.sdk.luckycat.api.depend;

public interface ILuckyCatCommonAdConfig {
    boolean onInterceptScreenAd();
}
