package com.bytedance.ug.sdk.luckycat.api.redpacket;

public interface IRedPacketConfig {
    boolean autoShowRedPacket();
}
