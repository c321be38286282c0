package com.alralin.nounsdk.proguard.withdraw2

import android.app.Activity

data class RewardRequest(
    val context: Activity,
    val type: WithdrawType,
    val amount: Int,
    val orderId: String,
    val extras: Map<String, String?>,
    val scene: String
)
