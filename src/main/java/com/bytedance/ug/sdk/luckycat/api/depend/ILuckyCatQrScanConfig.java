package com.bytedance.ug.sdk.luckycat.api.depend;

public interface ILuckyCatQrScanConfig {
}
