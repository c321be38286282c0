/*
 * Receives the auto-reward outcome for a multi-time update, may show a reminder toast, and then
 * completes the owning closure's caller callback with the updated model as progress.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.widget.Toast
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

class CustomTaskManagerUpdateMultiTimeTaskSelfOnSuccessOnSuccessClosure internal constructor(
        private val progressCallback: CustomTaskManagerUpdateMultiTimeTaskSelfClosure.ProgressCallback,
        private val taskProgress: TaskProgress
) : CustomTaskManager.IAutoRewardCallback {
    override fun onResult(autoRewardResult: AutoRewardResult, updatedTaskModel: CustomTaskModel) {
        // 上报前检查任务状态 如果task无法自动领取 检查领奖情况
        // 如果有未领的奖励 而且自身匹配到的callback需要toast提示 就给出已完成toast
        if (autoRewardResult.code == -1 && taskProgress.rewardUnreceivedCount > 0 && (progressCallback.owner.showToast)) {
            Toast.makeText(
                    LuckyCatConfigManager.getInstance().context,
                    "已完成，请到任务首页领取金币",
                    Toast.LENGTH_SHORT
            ).show()
        }

        // The cast expects the returned model to be a TaskProgress; a model of any other type
        // throws ClassCastException here.
        progressCallback.owner.callback.onSuccess(updatedTaskModel as TaskProgress, autoRewardResult)
    }
}
