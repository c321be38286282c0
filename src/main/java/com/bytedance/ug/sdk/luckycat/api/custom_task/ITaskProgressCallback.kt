/*
 * Maps a reward type string to RewardType, keeping unknown strings as CUSTOM.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

fun String.toRewardType(): RewardType = when(this) {
    "gold" -> RewardType.GOLD()
    "rmb" -> RewardType.RMB()
    "exp" -> RewardType.EXP()
    else -> RewardType.CUSTOM(this)
}
