package com.alralin.nounsdk.proguard.withdraw2

interface WithdrawService {
    fun withdraw(request: RewardRequest, fallback: RewardRequest?, callback: RewardRequestCallback)
}
