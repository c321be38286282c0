package com.bytedance.ies.xbridge.base.runtime.model;

public class SettingValue {
}
