package com.bytedance.alralin.reward.api;

import com.bytedance.sdk.dp.DPSdkConfig;

public class VideoConfig {
    private final String configName;
    private final DPSdkConfig.InitListener initListener;

    public VideoConfig(String configName, DPSdkConfig.InitListener initListener) {
        this.configName = configName;
        this.initListener = initListener;
    }

    public String getConfigName() {
        return configName;
    }

    public DPSdkConfig.InitListener getInitListener() {
        return initListener;
    }
}
