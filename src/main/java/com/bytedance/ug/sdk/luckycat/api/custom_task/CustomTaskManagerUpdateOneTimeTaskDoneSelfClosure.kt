/*
 * Moves a one-time task forward by a step once its current status has been fetched. Any nonzero
 * status code skips the request and goes straight to auto-reward handling. Status 0 sends the
 * stepped value to the server, and the private ProgressCallback then logs completion and timing,
 * runs auto-reward and may show the completion toast. In both success paths the model and result
 * from auto-reward handling are passed to callback.onSuccess. Failures are forwarded, and request
 * failures are also logged with their duration.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.os.SystemClock
import android.widget.Toast
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.customtask.CustomTaskApi
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

internal class CustomTaskManagerUpdateOneTimeTaskDoneSelfClosure(
    private val showToast: Boolean,
    private val callback: IUpdateOneTimeTaskCallback,
    private val step: Int,
    private val taskKey: String,
    private val taskExtra: TaskExtra
) : IOneTimeTaskCallback {
    override fun onSuccess(taskStatusOld: TaskStatus) {
        // Only status 0 is advanced, and every other code is treated as already done.
        if (taskStatusOld.statusCode != 0) {
            Logger.d("CustomTaskManager", "already done")
            CustomTaskManager.handleAutoGetReward(taskStatusOld,
                object : CustomTaskManager.IAutoRewardCallback {
                    override fun onResult(
                        autoRewardResult: AutoRewardResult,
                        updatedTaskModel: CustomTaskModel
                    ) {
                        // The toast shows only for status 1 with an auto-reward code of -1 and
                        // showToast set.
                        if (autoRewardResult.code == -1 && taskStatusOld.statusCode == 1) {
                            if (showToast) {
                                Toast.makeText(
                                    LuckyCatConfigManager.getInstance().context,
                                    "已完成，请到任务首页领取金币",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        // The cast assumes handleAutoGetReward returns the same model type it
                        // received.
                        callback.onSuccess(updatedTaskModel as TaskStatus, autoRewardResult)
                    }
                })
        } else {
            // Clamps the value so it never passes the target. For example, current 3, step 5 and
            // target 5 give min(8, 5) = 5.
            val finalStepValue = (taskStatusOld.current + step).coerceAtMost(taskStatusOld.target)
            // The elapsed clock is used so the logged duration ignores wall-clock changes.
            val startTime = SystemClock.elapsedRealtime()
            CustomTaskApi.requestOneTimeReward(taskKey, ProgressCallback(taskStatusOld, startTime), finalStepValue, taskExtra)
        }
    }

    override fun onFailed(errCode: Int, errMsg: String) {
        callback.onFailed(errCode, errMsg)
    }

    /**
     * This callback is created only from the status-0 branch, so taskStatusOld always has code 0
     * here.
     */
    private inner class ProgressCallback(
        private val taskStatusOld: TaskStatus,
        private val startTime: Long
    ) : IOneTimeTaskCallback {
        override fun onSuccess(taskStatus: TaskStatus) {
            // Completion is logged once, on the move from 0 to status 1 or 2.
            if ((taskStatus.statusCode == 1 || taskStatus.statusCode == 2)
                && taskStatusOld.statusCode == 0
            ) {
                CustomTaskManager.logTaskComplete(taskKey)
            }
            // An error code of 0 with a null message marks a success report carrying the elapsed
            // milliseconds.
            CustomTaskManager.logUpdateStepReportOneTime(
                taskKey,
                0,
                taskStatus,
                null,
                SystemClock.elapsedRealtime() - startTime
            )
            CustomTaskManager.handleAutoGetReward(taskStatus,
                object: CustomTaskManager.IAutoRewardCallback {
                    override fun onResult(
                        autoRewardResult: AutoRewardResult,
                        updatedTaskModel: CustomTaskModel
                    ) {
                        // The same toast rule as the already-done path, judged on the new status.
                        if (autoRewardResult.code == -1 && taskStatus.statusCode == 1) {
                            if (showToast) {
                                Toast.makeText(
                                    LuckyCatConfigManager.getInstance().context,
                                    "已完成，请到任务首页领取金币",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        callback.onSuccess(updatedTaskModel as TaskStatus, autoRewardResult)
                    }

                })
        }

        override fun onFailed(errCode: Int, errMsg: String) {
            // The caller is notified before the failure report is logged.
            callback.onFailed(errCode, errMsg)
            CustomTaskManager.logUpdateStepReportOneTime(
                taskKey,
                errCode,
                null,
                errMsg,
                SystemClock.elapsedRealtime() - startTime
            )
        }
    }
}
