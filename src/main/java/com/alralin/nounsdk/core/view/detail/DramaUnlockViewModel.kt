/*
 * Fetches the status of task "custom_task_1" from RewardSDK and publishes it on two LiveData
 * streams. Loading and finished events go to the base LiveData. The reward list goes to
 * rewardLiveData, together with a result status and an is_received extra. A querying flag drops
 * calls made while a request is pending. Each callback clears the flag, posts the rewards, reports
 * task_reward_query with its outcome, and then posts LOAD_FINISHED.
 */
package com.alralin.nounsdk.core.view.detail

import android.arch.lifecycle.MutableLiveData
import android.util.Log

import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStatus
import com.alralin.nounsdk.core.base.BaseViewModel
import com.alralin.nounsdk.core.base.BaseViewModel.Result2
import com.alralin.nounsdk.core.base.BaseViewModel.ResultStatus
import com.alralin.nounsdk.core.base.BaseViewModel.UiEvent
import com.alralin.nounsdk.proguard.monitor.EventReporter

import org.json.JSONObject

class DramaUnlockViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "DramaUnlockViewModel"
    }

    val rewardLiveData = MutableLiveData<Result2<List<@JvmSuppressWildcards Reward>>>()

    private var querying: Boolean = false

    /**
     * 查询福利任务奖励结果/进度
     */
    fun queryRewardProgress() {
        if (querying) {
            Log.w(TAG, "queryRewardProgress is processing")
            return
        }
        querying = true

        postValue(getLiveData(), Result2(UiEvent.LOADING))

        RewardSDK.getOneTimeTaskStatus("custom_task_1", object : IOneTimeTaskCallback {
            override fun onSuccess(taskStatus: TaskStatus) {
                querying = false
                val result = Result2(taskStatus.taskStep.rewardList).apply {
                    setResult(ResultStatus.SUCCESS)
                    // is_received is true only when the reward status is 2; statuses 0 and 1 give
                    // false.
                    withExtra(mapOf("is_received" to (taskStatus.taskStep.rewardStatus == 2)))
                }
                postValue(rewardLiveData, result)
                EventReporter.trackEvent("task_reward_query", JSONObject().apply {
                    put("request_status", "success")
                })

                Log.d(TAG, "query success: taskStatus = ${taskStatus.describeStatus()}")

                postValue(getLiveData(), Result2(UiEvent.LOAD_FINISHED))
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                querying = false
                // A failure still posts a result: an empty list, FAILED status and is_received set
                // to false.
                val result = Result2<List<Reward>>(emptyList()).apply {
                    setResult(ResultStatus.FAILED)
                    withExtra(mapOf("is_received" to false))
                }
                postValue(rewardLiveData, result)
                EventReporter.trackEvent("task_reward_query", JSONObject().apply {
                    put("request_status", "fail")
                })

                Log.w(TAG, "query fail: code = $errCode, msg = $errMsg")

                postValue(getLiveData(), Result2(UiEvent.LOAD_FINISHED))
            }
        })
    }

    /**
     * Maps rewardStatus to a label for the debug log: 0 means not done, 1 means done but not
     * claimed, 2 means claimed, and any other value gives an empty string.
     */
    private fun TaskStatus.describeStatus(): String {
        return when (taskStep.rewardStatus) {
            0 -> "未完成"
            1 -> "已完成但未领取"
            2 -> "已领取"
            else -> ""
        }
    }
}
