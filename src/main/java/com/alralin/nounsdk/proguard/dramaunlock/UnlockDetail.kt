package com.alralin.nounsdk.proguard.dramaunlock

import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward

/**
 * Unlock detail
 */
data class UnlockDetail(
    val rewardList: MutableList<Reward>, // reward list
    val rit: String, // ad rit id
    val taskKey: String, // task key
) {
    /**
     * Log text names the class DramaUnlockDetail, and rewardList is printed in full.
     */
    override fun toString(): String =
        "DramaUnlockDetail(rewardList=$rewardList, rit=$rit, taskKey=$taskKey)"
}
