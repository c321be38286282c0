package com.volcengine.onekit.service;

public interface Device {
    String getDeviceID();
}
