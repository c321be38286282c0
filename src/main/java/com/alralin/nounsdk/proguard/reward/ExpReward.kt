/*
 * Holds task progress together with the first listed reward's type and amount.
 */
package com.alralin.nounsdk.proguard.reward

data class ExpReward(
    val processModel: ProcessModel,
    var rewardType: String = "",
    var rewardAmount: Int = 0
)
