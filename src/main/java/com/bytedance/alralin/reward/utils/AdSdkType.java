package com.bytedance.alralin.reward.utils;

/**
 * Detected ad SDK. In AdTypeUtils NONE also means not yet detected.
 */
public enum AdSdkType {
    OPPO, // oppo 广告 sdk
    OPEN, // 穿山甲
    NONE,
    OHAYOO,
    MEDIATION, // 聚合SDK
}
