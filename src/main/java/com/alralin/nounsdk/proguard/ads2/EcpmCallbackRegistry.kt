/*
 * Keeps a list of eCPM listeners and passes each non-null EcpmInfo to all of them in registration
 * order. addCallback skips a listener already present by equals, so each listener hears a given
 * notifyEcpm once.
 */
package com.alralin.nounsdk.proguard.ads2

import com.bytedance.alralin.reward.api.EcpmInfo
import com.bytedance.alralin.reward.api.IShowEcpmCallback

object EcpmCallbackRegistry {
    private val callbacks = ArrayList<IShowEcpmCallback>()

    fun addCallback(callback: IShowEcpmCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: IShowEcpmCallback) {
        callbacks.remove(callback)
    }

    fun notifyEcpm(info: EcpmInfo?) {
        if (callbacks.isEmpty()) return
        info ?: return
        callbacks.forEach { it.onShowEcpm(info) }
    }
}
