package com.alralin.nounsdk.api

/**
 * Receives each parsed ecpm record. Register and unregister it through INounService.
 */
interface IEcpmCallback {
    /**
     * 回调 ecpm 信息
     */
    fun onEcpm(ecpmInfo: EcpmInfo)
}
