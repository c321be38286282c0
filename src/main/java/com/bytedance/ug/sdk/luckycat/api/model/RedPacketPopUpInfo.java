package com.bytedance.ug.sdk.luckycat.api.model;

public class RedPacketPopUpInfo {
    public String redirectUrl;
}
