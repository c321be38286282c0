package com.alralin.nounsdk.proguard.reward

/**
 * 奖励值数据
 */
data class WxReward(
    val processModel: ProcessModel,
    var node: Int = 0,
    var rewardType: String = "",
    var rewardAmount: Int = 0,
    var withdrawAmount: Int = 0,
    var withdrawKey: String = "",
) {
}
