/*
 * Supplies an INounSdk that ignores init and listener registration, never calls listeners back,
 * always reports init as failed and returns no service.
 */
package com.alralin.nounsdk.api.internal

import com.alralin.nounsdk.api.INounService
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig

/**
 * 无效 sdk 实现
 *
 */
object EmptyNounSdk : INounSdk {

    override fun init(config: NounSdkConfig, listener: NounSDK.InitListener?) {

    }

    override fun registerInitListener(listener: NounSDK.InitListener?) {

    }

    override fun isInitSuccess(): Boolean {
        return false
    }

    override fun nounService(): INounService? {
        return null
    }
}
