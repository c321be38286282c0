package com.bytedance.ug.sdk.luckycat.api.custom_task

class TaskStatus(
    taskKey: String,
    receiveMethod: String,
    var rewardStatus: Int,
    val progressTotalValue: Int,
    val progressValue: Int,
    val rewardStep: TaskStep
) : CustomTaskModel(taskKey, receiveMethod) {
    val statusCode: Int
        get() = rewardStatus

    val current: Int
        get() = progressValue

    val target: Int
        get() = progressTotalValue

    val stepCountReceived: Int
        get() = if (rewardStatus == 2) 1 else 0

    val taskStep: TaskStep
        get() = rewardStep

    override fun canReceiveReward(): Boolean = rewardStatus == 1

    override fun updateStatusWhenReceived() {
        if (rewardStatus == 1) {
            rewardStatus = 2
            rewardStep.rewardStatus = 2
        }
    }
}
