package com.bytedance.sdk.bytebridge.base

import com.bytedance.sdk.bytebridge.base.model.BridgeConfig

object ByteBridge {
    private var bridgeService: BridgeService? = null
    private var bridgeConfig: BridgeConfig = BridgeConfig.Builder().build()

    @Volatile
    var isInitialized: Boolean = false
        private set

    @JvmStatic
    fun custom(service: BridgeService) {
        bridgeService = service
    }

    @JvmStatic
    fun initByteBridge() {
        bridgeService?.let { bridgeConfig = it.initBridgeConfig() }
        isInitialized = true
    }

    @JvmStatic
    fun getBridgeConfig(): BridgeConfig = bridgeConfig
}
