/*
 * Contract for receiving one EcpmInfo on each onShowEcpm call.
 */
package com.bytedance.alralin.reward.api

interface IShowEcpmCallback {
    fun onShowEcpm(ecpmInfp: EcpmInfo)
}
