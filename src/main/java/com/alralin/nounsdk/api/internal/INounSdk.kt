/*
 * Declares the SDK contract: init with config and optional listener, register further listeners,
 * check init success, and get a possibly null service.
 */
package com.alralin.nounsdk.api.internal

import com.alralin.nounsdk.api.INounService
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig

/**
 * 接口
 *
 */
interface INounSdk {

    /**
     * 初始化
     */
    fun init(config: NounSdkConfig, listener: NounSDK.InitListener?)

    fun registerInitListener(listener: NounSDK.InitListener?)

    fun isInitSuccess(): Boolean

    fun nounService(): INounService?
}
