/*
 * Forwards ecpm reports from RewardSDK to IEcpmCallback listeners. The object registers itself
 * with RewardSDK when it is first initialised, so using any member triggers registration. Each
 * onShowEcpm copies the SDK fields into the api EcpmInfo and calls every registered callback
 * synchronously, in the order added.
 */
package com.alralin.nounsdk.proguard.ecpm

import com.bytedance.alralin.reward.api.IShowEcpmCallback
import com.bytedance.alralin.reward.api.RewardSDK
import com.alralin.nounsdk.api.EcpmInfo
import com.alralin.nounsdk.api.IEcpmCallback

object EcpmCallbackRegistry : IShowEcpmCallback {
    private val callbacks = ArrayList<IEcpmCallback>()

    init {
        RewardSDK.registerShowEcpmCallback(this)
    }

    /**
     * Uses equals through contains, so a callback added twice is still called once per report.
     */
    fun addCallback(callback: IEcpmCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: IEcpmCallback) {
        callbacks.remove(callback)
    }

    fun dispatchEcpm(ecpmInfo: EcpmInfo) {
        try {
            for (callback in callbacks) {
                callback.onEcpm(ecpmInfo)
            }
        } catch (e: Throwable) {
            // Callback errors are ignored
        }
    }

    override fun onShowEcpm(ecpmInfp: com.bytedance.alralin.reward.api.EcpmInfo) {
        dispatchEcpm(EcpmInfo(ecpmInfp.adnName, ecpmInfp.ecpm, ecpmInfp.slotId, ecpmInfp.adRitType, ecpmInfp.extra))
    }
}
