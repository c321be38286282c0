/*
 * Moves a multi-time task forward once its current progress has been fetched. If that progress is
 * already done, no request is sent and the stored progress goes through auto-reward handling.
 * Otherwise the progress value is sent to the server, and ProgressCallback handles the reply by
 * logging completions and timing before its own auto-reward step. Failures at either stage reach
 * the caller's callback unchanged.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.os.SystemClock
import android.widget.Toast
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.customtask.CustomTaskApi
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

internal class CustomTaskManagerUpdateMultiTimeTaskSelfClosure(
    val showToast: Boolean,
    val callback: IUpdateMultiTimeTaskCallback,
    private val taskKey: String,
    private val progressValue: Int,
    private val taskExtra: TaskExtra
) : IMultiTimeTaskCallback {
    override fun onSuccess(taskProgressOld: TaskProgress) {
        // A finished task skips the server request entirely.
        if (taskProgressOld.isTaskDone) {
            Logger.d("CustomTaskManager", "already done")
            CustomTaskManager.handleAutoGetReward(taskProgressOld,
                object: CustomTaskManager.IAutoRewardCallback {
                    override fun onResult(autoRewardResult: AutoRewardResult, updatedTaskModel: CustomTaskModel) {
                        // The toast shows only when the auto-reward code is -1, unreceived rewards
                        // remain and showToast is set.
                        if (autoRewardResult.code == -1 && taskProgressOld.rewardUnreceivedCount > 0) {
                            if (showToast) {
                                Toast.makeText(
                                    LuckyCatConfigManager.getInstance().context,
                                    "已完成，请到任务首页领取金币",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        // The cast assumes handleAutoGetReward hands back a model of the same type
                        // it was given.
                        callback.onSuccess(updatedTaskModel as TaskProgress, autoRewardResult)
                    }

                })
        } else {
            // The monotonic elapsed clock keeps the reported duration unaffected by wall-clock
            // changes.
            val startTime = SystemClock.elapsedRealtime()
            CustomTaskApi.requestMultiReward(taskKey, progressValue, ProgressCallback(taskProgressOld, startTime), taskExtra)
        }
    }

    override fun onFailed(errCode: Int, errMsg: String) {
        callback.onFailed(errCode, errMsg)
    }

    /**
     * This is an inner class, so it reads taskKey and callback from the enclosing instance.
     */
    inner class ProgressCallback(
        private val taskProgressOld: TaskProgress,
        private val startTime: Long
    ) : IMultiTimeTaskCallback {
        /**
         * Exposes the enclosing instance to code that only holds this callback.
         */
        val owner: CustomTaskManagerUpdateMultiTimeTaskSelfClosure
            get() = this@CustomTaskManagerUpdateMultiTimeTaskSelfClosure

        override fun onSuccess(taskProgress: TaskProgress) {
            // Each newly earned reward is logged as one completion. For example, old unreceived 1
            // and new 4 give a diff of 3 and three logTaskComplete calls, while a zero or negative
            // diff logs none.
            val rewardDiff = taskProgress.rewardUnreceivedCount - taskProgressOld.rewardUnreceivedCount
            if (rewardDiff > 0) {
                (0 until rewardDiff).forEach {
                    CustomTaskManager.logTaskComplete(taskKey)
                }
            }
            // An error code of 0 with a null message marks a success report carrying the request's
            // elapsed milliseconds.
            CustomTaskManager.logUpdateStepReportMultiTime(
                taskKey, 0, taskProgress,  null,
                SystemClock.elapsedRealtime() - startTime
            )
            CustomTaskManager.handleAutoGetReward(taskProgress,
                CustomTaskManagerUpdateMultiTimeTaskSelfOnSuccessOnSuccessClosure(this
                , taskProgress))
        }

        override fun onFailed(errCode: Int, errMsg: String) {
            // The caller is notified first and the failure report is logged afterwards.
            callback.onFailed(errCode, errMsg)
            CustomTaskManager.logUpdateStepReportMultiTime(
                taskKey,
                errCode,
                null,
                errMsg,
                SystemClock.elapsedRealtime() - startTime
            )
        }
    }
}
