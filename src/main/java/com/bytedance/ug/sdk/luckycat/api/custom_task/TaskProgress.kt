package com.bytedance.ug.sdk.luckycat.api.custom_task

class TaskProgress(
    taskKey: String,
    receiveMethod: String,
    val isLastTarget: Boolean,
    val progressValue: Int,
    val progressTotalValue: Int,
    val finalStepValue: Int,
    val totalSteps: Int,
    var rewardedSteps: Int,
    var canRewardSteps: Int,
    val unreachedSteps: Int,
    val detailTaskSteps: List<TaskStep>
) : CustomTaskModel(taskKey, receiveMethod) {
    val isTaskDone: Boolean
        get() = progressValue >= progressTotalValue

    val rewardUnreceivedCount: Int
        get() = canRewardSteps

    val totalStepCount: Int
        get() = totalSteps

    val countDone: Int
        get() = rewardedSteps + canRewardSteps

    val rewardReceivedCount: Int
        get() = rewardedSteps

    override fun canReceiveReward(): Boolean = canRewardSteps > 0

    override fun updateStatusWhenReceived() {
        detailTaskSteps.filter { it.rewardStatus == 1 }.forEach { it.rewardStatus = 2 }
        rewardedSteps += canRewardSteps
        canRewardSteps = 0
    }
}
