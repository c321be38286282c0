package com.bytedance.pangrowth.reward.core.helper

import com.bytedance.alralin.reward.api.RewardConfig

object PangrowthCore {
    @Volatile
    private var config: RewardConfig? = null

    @Volatile
    private var initialized = false

    fun setConfig(config: RewardConfig) {
        this.config = config
    }

    fun getConfig(): RewardConfig? = config

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    fun isInitialized(): Boolean = initialized
}
