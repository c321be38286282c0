package com.bytedance.ug.sdk.luckycat.api.custom_task

/**
 * 奖励内容
 */
data class Reward(val rewardType: String, val rewardAmount: Int)
