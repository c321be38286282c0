package com.alralin.nounsdk.proguard.signindata

internal data class DayReward (
    val rewardAmount: Int,
    val rewardType: String
)
