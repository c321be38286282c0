package com.alralin.nounsdk.proguard.reward2

import android.app.Application
import com.alralin.nounsdk.api.NounSdkConfig

/**
 * The start of nounsdk on the Ohayoo ad SDK: as [DefaultInitImpl], but AppLog is already started by the Ohayoo SDK.
 */
class OhayooInitImpl private constructor() : DefaultInitImpl() {

    override fun initAppLog(application: Application, config: NounSdkConfig) {
    }

    companion object {
        @JvmField
        val instance: OhayooInitImpl = OhayooInitImpl()
    }
}
