package com.bytedance.ug.sdk.luckycat.api.custom_task

data class TaskStep(
    val desc: String,
    val stepValue: Int,
    var rewardStatus: Int,
    val rewardList: List<Reward>
)
