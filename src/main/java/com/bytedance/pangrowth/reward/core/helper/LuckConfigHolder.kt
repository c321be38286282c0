package com.bytedance.pangrowth.reward.core.helper

import com.bytedance.sdk.dp.DPSdkConfig

object LuckConfigHolder {
    @Volatile
    private var config: DPSdkConfig.LuckConfig? = null

    fun setConfig(config: DPSdkConfig.LuckConfig?) {
        this.config = config
    }

    fun getConfig(): DPSdkConfig.LuckConfig? = config
}
