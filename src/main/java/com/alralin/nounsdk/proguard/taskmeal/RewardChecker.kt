/*
 * Answers a reward check for one task key by requesting the task-meal status from TaskMealFetcher.
 * The reply is turned into a CheckRewardResult that carries the key, a result code, the task-meal
 * page URL and the raw status.
 */
package com.alralin.nounsdk.proguard.taskmeal

import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

object RewardChecker {

    fun checkReward(taskKey: String, callback: ICheckRewardCallback) {
        val statusCallback = RewardStatusCallback(callback, taskKey)
        TaskMealFetcher.requestStatus(statusCallback)
    }

    private class RewardStatusCallback(
        private val userCallback: ICheckRewardCallback,
        private val taskKey: String
    ) : TaskStatusCallback {
        override fun onError(errorCode: Int, errorMessage: String) {
            // 错误回调：包含错误码和错误信息
            userCallback.onFail(errorCode, errorMessage)
        }

        override fun onStatus(status: String) {
            val baseUrl = LuckyCatConfigManager.getInstance().pageBaseUrl
            // No separator is inserted, so pageBaseUrl must supply any trailing slash.
            val pageUrl = "${baseUrl}page/task_meal"

            // 状态为 ready 时结果码为 0，否则为 1
            if (status.contentEquals("ready")) {
                val resultData = JSONObject().apply {
                    put("status", status)
                }
                userCallback.onSuccess(CheckRewardResult(taskKey, 0, pageUrl, resultData))
            } else {
                val resultData = JSONObject().apply {
                    put("status", status)
                }
                userCallback.onSuccess(CheckRewardResult(taskKey, 1, pageUrl, resultData))
            }
        }
    }
}
