/*
 * Pairs the rewards to display after an unlock with the current wallet data, which is null when
 * neither the ad result nor the wallet query supplied it.
 */
package com.alralin.nounsdk.proguard.dramaunlock

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward

data class UnlockResult(
    /**
     * Reward list
     */
    val rewardList: List<Reward>,
    /**
     * current wallet info
     */
    val currentRewardData: CurrentRewardData?,
) {
    override fun toString(): String =
        "DramaUnlockResult(rewardList=$rewardList, currentRewardData=$currentRewardData)"
}
