/*
 * Drives custom-task updates: each public update entry logs a start event, queries the current
 * progress through CustomTaskApi, and hands the result to a closure object built from the caller's
 * callback and arguments. The query helpers time the server round trip with
 * SystemClock.elapsedRealtime and report it after forwarding the result. handleAutoGetReward
 * claims a task's reward when the model allows it. It builds an AutoRewardResult with its own
 * negative code for each refusal path and notifies the wallet service on success. The remaining
 * internal functions only shape analytics events.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.customtask.CustomTaskApi
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.event2.EventReporter
import org.json.JSONObject

/**
 * The one-time and multi-time type strings decide which of step or progress logTaskUpdateStart
 * reports.
 */
object CustomTaskManager {
    private const val TAG = "CustomTaskManager"
    private const val TASK_TYPE_ONE_TIME_TASK = "one_time_task"
    private const val TASK_TYPE_MULTI_TIME_TASK = "multi_time_task"

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * The result goes to the caller first and is logged afterwards, so the reported duration
     * includes the caller's callback time. For example, a start at 1000 ms and logging at 1250 ms
     * give a duration of 250. A code of 0 with a null message marks success in the query event.
     */
    fun getOneTimeTaskStatus(taskKey: String, callback: IOneTimeTaskCallback) {
        val startTime = SystemClock.elapsedRealtime()
        CustomTaskApi.queryOneTimeProgress(taskKey, object : IOneTimeTaskCallback {
            override fun onSuccess(taskStatus: TaskStatus) {
                callback.onSuccess(taskStatus)
                logTaskUpdateStepQuery(taskKey, 0, null, SystemClock.elapsedRealtime() - startTime)
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                callback.onFailed(errCode, errMsg)
                logTaskUpdateStepQuery(taskKey, errCode, errMsg, SystemClock.elapsedRealtime() - startTime)
            }
        })
    }

    /**
     * step has a default but comes before the required taskExtra, so a caller that relies on that
     * default must pass taskExtra by name. The caller's callback is wrapped together with taskKey
     * before the query-based update starts.
     */
    fun updateOneTimeTaskDone(taskKey: String, showToast: Boolean, callback: IUpdateOneTimeTaskCallback, step: Int = 1,
        taskExtra: TaskExtra
    ) {
        logTaskUpdateStart(taskKey, TASK_TYPE_ONE_TIME_TASK, step, 0, showToast, taskExtra)
        // This config report is sent on every call, before the status is queried, so it fires
        // whether or not the update later succeeds.
        LuckyCatConfigManager.getInstance().report("custom_task_complete")
        updateOneTimeTaskDoneSelf(taskKey, showToast,
            CustomTaskManagerUpdateOneTimeTaskDoneCallbackWrapperClosure(callback, taskKey), step, taskExtra
        )
    }

    /**
     * The update begins with a one-time status query. The closure receives that status together
     * with showToast, step, taskKey and taskExtra and continues from there.
     */
    private fun updateOneTimeTaskDoneSelf(taskKey: String, showToast: Boolean, callback: IUpdateOneTimeTaskCallback, step: Int = 1,
        taskExtra: TaskExtra
    ) {
        getOneTimeTaskStatus(taskKey,
            CustomTaskManagerUpdateOneTimeTaskDoneSelfClosure(
                showToast, callback, step, taskKey, taskExtra
            )
        )
    }

    /**
     * Same timing and ordering as getOneTimeTaskStatus, but for the multi-time progress endpoint
     * and its TaskProgress result.
     */
    fun getMultiTimeTaskProgress(taskKey: String, callback: IMultiTimeTaskCallback) {
        val startTime = SystemClock.elapsedRealtime()

        CustomTaskApi.queryMultiProgress(taskKey, object : IMultiTimeTaskCallback {
            override fun onSuccess(taskProgress: TaskProgress) {
                callback.onSuccess(taskProgress)
                logTaskUpdateStepQuery(taskKey, 0, null, SystemClock.elapsedRealtime() - startTime)
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                callback.onFailed(errCode, errMsg)
                logTaskUpdateStepQuery(taskKey, errCode, errMsg, SystemClock.elapsedRealtime() - startTime)
            }
        })
    }

    /**
     * The default taskExtra carries zero numbers and an empty reward type, and logTaskUpdateStart
     * records them as they are.
     */
    fun updateMultiTimeTask(taskKey: String, showToast: Boolean, progressValue: Int, callback: IUpdateMultiTimeTaskCallback,
        taskExtra: TaskExtra = TaskExtra(
            0,
            0,
            0,
            ""
        )
    ) {
        // Step is passed as 0 because multi-time tasks report progress instead of a step.
        logTaskUpdateStart(taskKey, TASK_TYPE_MULTI_TIME_TASK, 0, progressValue, showToast, taskExtra)

        // The anonymous wrapper makes logTaskUpdateEnd run after the caller's callback returns, on
        // both success and failure.
        updateMultiTimeTaskSelf(taskKey, showToast, progressValue,
            object : IUpdateMultiTimeTaskCallback {
                override fun onSuccess(taskProgress: TaskProgress, autoRewardResult: AutoRewardResult) {
                    callback.onSuccess(taskProgress, autoRewardResult)
                    logTaskUpdateEnd(taskKey)
                }

                override fun onFailed(errCode: Int, errMsg: String) {
                    callback.onFailed(errCode, errMsg)
                    logTaskUpdateEnd(taskKey)
                }
            }, taskExtra
        )
    }

    private fun updateMultiTimeTaskSelf(taskKey: String, showToast: Boolean, progressValue: Int, callback: IUpdateMultiTimeTaskCallback,
        taskExtra: TaskExtra = TaskExtra(
            0,
            0,
            0,
            ""
        )
    ) {
        // The closure receives the fetched progress along with progressValue and taskExtra, and
        // the update itself is decided there.
        getMultiTimeTaskProgress(taskKey,
            CustomTaskManagerUpdateMultiTimeTaskSelfClosure(
                showToast, callback, taskKey, progressValue, taskExtra
            )
        )
    }

    /**
     * A null taskKey leaves task_name out, because JSONObject.put with a null value removes the
     * key.
     */
    internal fun logTaskComplete(taskKey: String?) {
        LuckyCatConfigManager.getInstance().onAppLogEvent("customize_task_complete", JSONObject().apply {
            put("task_name", taskKey)
        })
        Logger.d(TAG, "logTaskComplete")
    }

    internal fun logTaskDone(taskKey: String?) {
        LuckyCatConfigManager.getInstance().onAppLogEvent("do_task_done", JSONObject().apply {
            put("task_name", taskKey)
        })
        Logger.d(TAG, "logTaskDone")
    }

    /**
     * handleAutoGetReward calls this with the server's code after it has already delivered the
     * failed result.
     */
    internal fun logTaskFail(taskKey: String?, code: Int) {
        EventReporter.report("do_task_fail", "task_name" to taskKey, "code" to code)
    }

    /**
     * Checks run in a fixed order. A task that is not auto-reward returns code -1, then a task
     * with nothing to claim returns -2, and only after both is the server asked. A failed claim
     * returns -3, while the server's own code goes into extraInfoResultCode. Each path reports
     * through callback.onResult once, together with the task model.
     */
    internal fun handleAutoGetReward(task: CustomTaskModel, callback: CustomTaskManager.IAutoRewardCallback) {
        if (!task.isAutoReward) {
            Logger.d(TAG, "无法自动领奖 该任务不是自动领奖类型")
            callback.onResult(AutoRewardResult(
                    isSuccess = false,
                    code = -1,
                    taskReward = null,
                    rewardList = emptyList(),
                    extraInfoResultCode = 0,
                    extraInfoMessage = ""
                ), task)
            return
        }

        if (!task.canReceiveReward()) {
            Logger.d(TAG, "无法自动领奖 该任务无可领取奖励")
            callback.onResult(AutoRewardResult(
                    isSuccess = false,
                    code = -2,
                    taskReward = null,
                    rewardList = emptyList(),
                    extraInfoResultCode = 0,
                    extraInfoMessage = ""
                ), task)
            return
        }

        val startTime = SystemClock.elapsedRealtime()

        // Success needs both the flag and a non-null body; a true flag with null JSON falls to the
        // failure branch with code -3.
        CustomTaskApi.getReward(task.taskKey) { isSuccess, code, message, jsonObject ->
            if (isSuccess && jsonObject != null) {
                logTaskDone(task.taskKey)
                // The model is updated before the callback, so onResult receives the task already
                // marked as received.
                task.updateStatusWhenReceived()
                // optInt and optString yield 0 and an empty string when a field is missing.
                val rewardAmount = jsonObject.optInt("reward_amount")
                val rewardType = jsonObject.optString("reward_type")
                val reward = TaskReward(task.taskKey, rewardType, rewardAmount)

                // Unlike the opt calls above, getJSONArray throws JSONException when reward_list
                // is absent, and each entry is cast to JSONObject.
                val rewardListJsonArr = jsonObject.getJSONArray("reward_list")
                val rewardList = mutableListOf<Reward>()
                for (i in 0 until rewardListJsonArr.length()) {
                    val rewardTypeItem = ( rewardListJsonArr[i] as JSONObject).optString("reward_type")
                    val rewardAmountItem = ( rewardListJsonArr[i] as JSONObject).optInt("reward_amount")
                    rewardList.add(Reward(rewardTypeItem, rewardAmountItem))
                }

                logUpdateStepReward(task.taskKey, 0, reward, null, SystemClock.elapsedRealtime() - startTime)

                callback.onResult(
                    AutoRewardResult(
                        isSuccess = true,
                        code = 0,
                        taskReward = reward,
                        rewardList = rewardList,
                        extraInfoResultCode = code,
                        extraInfoMessage = message
                    ),
                    task
                )
                // The wallet refresh happens after the caller's onResult returns.
                ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
            } else {
                // The server's code and message go to the reward event, while the result's own
                // code is fixed at -3.
                logUpdateStepReward(task.taskKey, code, null, message, SystemClock.elapsedRealtime() - startTime)

                callback.onResult(
                    AutoRewardResult(
                        isSuccess = false,
                        code = -3,
                        taskReward = null,
                        rewardList = emptyList(),
                        extraInfoResultCode = code,
                        extraInfoMessage = message
                    ),
                    task
                )
                logTaskFail(task.taskKey, code)
            }

        }
    }

    /**
     * Receives the result and the task model, which on success has had updateStatusWhenReceived
     * applied.
     */
    interface IAutoRewardCallback {
        fun onResult(autoRewardResult: AutoRewardResult, updatedTaskModel: CustomTaskModel)
    }


    /**
     * Only the field that matches taskType is kept. A one-time call with step 3 logs update_step 3
     * and progress 0, while a multi-time call with progress 5 logs update_step 0 and progress 5.
     */
    private fun logTaskUpdateStart(taskKey: String, taskType: String, updateStep: Int, progress: Int,
        showToast: Boolean, taskExtra: TaskExtra
    ) {
        EventReporter.report("customize_task_update_start",
            "task_name" to taskKey,
            "task_type" to taskType,
            "update_step" to (if (taskType == TASK_TYPE_ONE_TIME_TASK) updateStep else 0),
            "progress" to (if (taskType == TASK_TYPE_MULTI_TIME_TASK) progress else 0),
            "show_toast" to showToast,
            "extra_reward_type" to taskExtra.rewardType,
            "extra_reward_amount" to taskExtra.amount
        )
    }

    internal fun logTaskUpdateStepQuery(taskKey: String, code: Int, msg: String?, duration: Long) {
        EventReporter.report("customize_task_update_step_query",
            "task_name" to taskKey,
            "code" to code,
            "msg" to msg,
            "duration" to duration
        )
    }

    internal fun logTaskUpdateEnd(taskKey: String) {
        EventReporter.report("customize_task_update_end",
            "task_name" to taskKey
        )
    }

    /**
     * taskProgress is nullable, so failure events are still sent with the progress fields set to
     * null.
     */
    internal fun logUpdateStepReportMultiTime(taskKey: String, code: Int, taskProgress: TaskProgress?, msg: String?, duration: Long) {
        EventReporter.report("customize_task_update_step_report",
            "task_name" to taskKey,
            "code" to code,
            "receive_method" to taskProgress?.receiveMethod,
            "step_count_total" to taskProgress?.totalStepCount,
            "step_count_done" to taskProgress?.countDone,
            "step_count_received" to taskProgress?.rewardReceivedCount,
            "progress" to taskProgress?.progressValue,
            "msg" to msg,
            "duration" to duration
        )
    }

    /**
     * Maps one-time status onto the same event as multi-time: target becomes step_count_total, and
     * current fills both step_count_done and progress.
     */
    internal fun logUpdateStepReportOneTime(taskKey: String, code: Int, taskStatus: TaskStatus?, msg: String?, duration: Long) {
        EventReporter.report("customize_task_update_step_report",
            "task_name" to taskKey,
            "code" to code,
            "receive_method" to taskStatus?.receiveMethod,
            "step_count_total" to taskStatus?.target,
            "step_count_done" to taskStatus?.current,
            "step_count_received" to taskStatus?.stepCountReceived,
            "progress" to taskStatus?.current,
            "msg" to msg,
            "duration" to duration
        )
    }


    /**
     * reward_amount_can_receive comes from the claimed reward; a null reward, as on the failure
     * path, sends a null type and amount.
     */
    internal fun logUpdateStepReward(taskKey: String, code: Int, taskReward: TaskReward?, msg: String?, duration: Long) {
        EventReporter.report("customize_task_update_step_reward",
            "task_name" to taskKey,
            "code" to code,
            "reward_type" to taskReward?.rewardType,
            "reward_amount_can_receive" to taskReward?.rewardAmount,
            "msg" to msg,
            "duration" to duration
        )
    }
}
