package com.alralin.nounsdk.proguard.reward2

import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig

interface SdkInitImpl {
    fun init(config: NounSdkConfig, listener: NounSDK.InitListener?)
}
