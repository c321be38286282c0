package com.bytedance.ies.xbridge;

public enum XBridgePlatformType {
    ALL,
    WEB,
    LYNX
}
