package com.bytedance.ug.sdk.luckycat.api.custom_task

import com.bytedance.ug.sdk.luckycat.api.model.TaskReward

data class AutoRewardResult(
    val isSuccess: Boolean,
    val code: Int,
    val taskReward: TaskReward?,
    val rewardList: List<Reward>,
    val extraInfoResultCode: Int?,
    val extraInfoMessage: String?
) {
    val serverMsg: String?
        get() = extraInfoMessage
}
