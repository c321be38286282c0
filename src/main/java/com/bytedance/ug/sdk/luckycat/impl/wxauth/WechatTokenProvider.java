package com.bytedance.ug.sdk.luckycat.impl.wxauth;

public interface WechatTokenProvider {
}
