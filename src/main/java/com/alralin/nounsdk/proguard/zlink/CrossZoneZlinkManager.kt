/*
 * Bridges the reward SDK's check and go callbacks to the crosszone task flow. checkReward asks
 * TaskDetailManager for the task detail and, through CheckRewardAdapter, turns a non-empty
 * task_url into an intent-style zlink for ICheckRewardCallback. goReward always reports a start
 * event first. If the task is already completed, it answers and opens the URL straight away.
 * Otherwise it runs CommonDoneTask on TaskExecutor and only answers, then opens the URL, when
 * reward_no is 0. openZlink launches the task URL as a VIEW intent and reports a second event.
 */
package com.alralin.nounsdk.proguard.zlink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import com.alralin.nounsdk.proguard.event2.EventReporter
import com.alralin.nounsdk.proguard.task.TaskCallback as CommonDoneCallback
import com.alralin.nounsdk.proguard.task.CommonDoneTask
import org.json.JSONObject

/**
 * 跨域任务 zlink 管理器 - 整合 TaskDetailManager + CommonDoneTask
 *
 * checkReward → 只查询任务详情，返回 zlink
 * goReward    → 完成(领奖) + 打开 zlink
 */
object CrossZoneZlinkManager {

    // ═══════════════════════════════════════════
    // onCheckReward: 查询任务详情，返回 zlink
    // ═══════════════════════════════════════════
    fun checkReward(taskKey: String, callback: ICheckRewardCallback) {
        // The adapter keeps the taskKey so it can be put into the zlink and the CheckRewardResult
        // once the detail returns.
        TaskDetailManager.fetchTaskDetail(taskKey, CheckRewardAdapter(taskKey, callback))
    }

    // ═══════════════════════════════════════════
    // onGoReward: 完成(领奖) + 打开 zlink
    // ═══════════════════════════════════════════
    fun goReward(
        context: Context,
        taskKey: String,
        taskUrl: String,
        completed: Boolean,
        callback: IGoRewardCallback
    ) {
        // Sent before either branch, so every goReward call is counted, including ones that later
        // fail.
        trackTaskStart(taskKey, taskUrl, completed)

        // Only unfinished tasks need the reward request. That is also why RewardRunnable is always
        // built with completed set to false.
        if (!completed) {
            TaskExecutor.execute(
                RewardRunnable(callback, completed, context, taskUrl, taskKey)
            )
        } else {
            // On this path the success callback and the URL launch run on the caller's thread, not
            // on TaskExecutor.
            val result = JSONObject().apply {
                put("completed", completed)
            }
            // The callback is answered before the activity is started, so the caller has the
            // result even if the launch throws afterwards.
            callback.onSuccess(result, null)
            openZlink(context, taskUrl, taskKey)
        }
    }

    // ═══════════════════════════════════════════
    // 上报任务开始事件
    // ═══════════════════════════════════════════
    private fun trackTaskStart(taskKey: String, taskUrl: String, completed: Boolean) {
        // completed is sent as 1 or 0 rather than as a Boolean.
        EventReporter.report(
            "derivative_task_start",
            "task_name" to taskKey,
            "task_url" to taskUrl,
            "completed" to if (completed) 1 else 0
        )
    }

    // ═══════════════════════════════════════════
    // CheckReward 回调适配
    // ═══════════════════════════════════════════
    private class CheckRewardAdapter(
        private val taskKey: String,
        private val callback: ICheckRewardCallback
    ) : TaskCallback {

        /**
         * An empty or missing task_url is treated as no data, whatever the completed value is.
         */
        override fun onSuccess(data: JSONObject) {
            val taskUrl = data.optString("task_url")
            val completed = data.optBoolean("completed")
            if (taskUrl.isNotEmpty()) {
                val zlink = "intent://crosszone_zlink" +
                        "?task_key=$taskKey" +
                        "&task_url=${Uri.encode(taskUrl)}" +
                        "&completed=$completed"
                val result = JSONObject().apply {
                    put("task_url", taskUrl)
                    put("completed", completed)
                }
                // The second argument, 0, is passed as the result code for a successful lookup.
                callback.onSuccess(CheckRewardResult(taskKey, 0, zlink, result))
            } else {
                callback.onFail(90002, "data_empty")
            }
        }

        /**
         * Errors from TaskDetailManager, including its 90002 data_empty cases, are passed through
         * unchanged.
         */
        override fun onFail(errNo: Int, errMsg: String) {
            callback.onFail(errNo, errMsg)
            Logger.e("CrossZoneZlinkManager", "$errNo $errMsg")
        }
    }

    // ═══════════════════════════════════════════
    // GoReward Runnable
    // ═══════════════════════════════════════════
    private class RewardRunnable(
        private val callback: IGoRewardCallback,
        private val completed: Boolean,
        private val context: Context,
        private val taskUrl: String,
        private val taskKey: String
    ) : Runnable {

        override fun run() {
            // CommonDoneTask is run synchronously with .run() inside this executor task, so the
            // network work stays off the caller's thread.
            CommonDoneTask(object : CommonDoneCallback {
                override fun onSuccess(data: JSONObject) {
                    val rewardNo = data.optInt("reward_no")
                    // A reward_no of 0 means the reward was granted. Any other value is reported
                    // through onError with reward_tips as the message.
                    if (rewardNo == 0) {
                        val result = JSONObject().apply {
                            put("reward_type", data.optString("reward_type"))
                            // reward_amount is read as a string, so a numeric amount from the
                            // server is passed on as text.
                            put("reward_amount", data.optString("reward_amount"))
                            put("completed", completed)
                        }
                        callback.onSuccess(result, null)
                        // The URL is opened only after a successful reward. On failure the user
                        // stays where they are.
                        openZlink(context, taskUrl, taskKey)
                    } else {
                        onError(
                            data.optInt("reward_no"),
                            data.optString("reward_tips")
                        )
                        Logger.e(
                            "CrossZoneZlinkManager",
                            "${data.optInt("reward_no")} ${data.optString("reward_tips")}"
                        )
                    }
                }

                // Both server-side reward failures and errors raised by CommonDoneTask itself
                // reach the IGoRewardCallback here.
                override fun onError(code: Int, msg: String) {
                    callback.onFail(code, msg)
                    Logger.e("CrossZoneZlinkManager", "$code $msg")
                }
            }, taskKey).run()
        }
    }

    // ═══════════════════════════════════════════
    // 打开 zlink
    // ═══════════════════════════════════════════
    private fun openZlink(context: Context, url: String, taskName: String) {
        // The raw task URL is opened here, not the crosszone zlink built in checkReward.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        context.startActivity(intent)
        // Reported only after startActivity returns without throwing.
        EventReporter.report(
            "derivative_task_go_zlink",
            "task_name" to taskName,
            "task_url" to url
        )
    }
}
