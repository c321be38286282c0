package com.volcengine.onekit.service;

public enum Region {
    CN
}
