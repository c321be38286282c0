/*
 * Holds the timer task's interval and remaining count together with its reward list and the
 * current reward data.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward

class TimerTaskRewardModel {
    var videoViewingDuration: Int = 0
    var residualTaskCount: Int = 0
    var rewardList: List<Reward>? = null
    var currentRewardData: CurrentRewardData? = null

    /**
     * Prints only the two integer fields and leaves out the reward list and the current reward
     * data.
     */
    override fun toString(): String {
        return """
            ShortPlayTimerTaskRewardModel[videoViewingDuration = $videoViewingDuration, residualTaskCount = $residualTaskCount]
        """.trimIndent()
    }
}
