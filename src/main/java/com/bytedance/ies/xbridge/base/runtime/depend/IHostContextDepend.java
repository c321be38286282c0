package com.bytedance.ies.xbridge.base.runtime.depend;

import com.bytedance.ies.xbridge.base.runtime.model.SettingKey;
import com.bytedance.ies.xbridge.base.runtime.model.SettingValue;

import java.util.List;

public interface IHostContextDepend {
    String getDeviceId();

    String getAppName();

    List<SettingValue> getSettings(List<SettingKey> settingKeys);

    long getVersionCode();

    String getVersionName();
}
