package com.alralin.nounsdk.proguard.withdraw2

data class RewardResponse(
    val recordId: String,
    val type: WithdrawType,
    val amount: Int,
    val orderId: String
)
