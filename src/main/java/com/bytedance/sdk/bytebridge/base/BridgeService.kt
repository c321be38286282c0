package com.bytedance.sdk.bytebridge.base

import com.bytedance.sdk.bytebridge.base.model.BridgeConfig

abstract class BridgeService {
    abstract fun initBridgeConfig(): BridgeConfig
}
