package com.alralin.nounsdk.proguard.withdraw2

interface RewardRequestCallback {
    fun onSuccess(resp: RewardResponse)

    fun onError(errCode: Int, msg: String)
}
