/*
 * Fetches the timer red-packet task from the server and turns it into a TimerTaskModel.
 * requestTimerTaskInfo hands a TimerTaskRequestRunnable to ThreadPlus, and that runnable makes a
 * blocking POST, parses the reply and builds the model. Each outcome is reported once, by posting
 * either onSuccess or onFailed through MainThreadRunner.runOnMainThread. The error codes are -2
 * for an empty reply, -1 when no model could be built and -3 for any exception. No state is kept
 * between requests, so each call gets its own callback and its own result.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.calendar.MainThreadRunner
import com.alralin.nounsdk.proguard.calendar.ResponseParser
import com.alralin.nounsdk.proguard.calendar.ResultCallback2
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONArray
import org.json.JSONObject

class TimerTaskFetcher {
    companion object {

        /**
         * Returns at once and does no network work on the caller's thread. A null callback is
         * allowed, and the request still runs and logs its result.
         */
        @JvmStatic
        fun requestTimerTaskInfo(callback: ResultCallback2<TimerTaskModel>?) {
            ThreadPlus.submitRunnable(TimerTaskRequestRunnable(callback))
        }

        /**
         * Does the request, the parsing and the callback dispatch on a ThreadPlus thread. It ends
         * with exactly one onSuccess or onFailed post, and none of them when the callback is null.
         */
        private class TimerTaskRequestRunnable(private val callback: ResultCallback2<TimerTaskModel>?) :
            Runnable {
            override fun run() {
                // The request body asks only for the "timer_redpack" task key, so the reply is
                // read as holding one relevant task.
                val request = JSONObject().apply {
                    put("task_keys", JSONArray().apply {
                        put("timer_redpack")
                    })
                }
                // Everything from the POST to the parsing sits inside runCatching, so a network
                // error or malformed JSON becomes an onFailed with code -3 and is not thrown to
                // the thread.
                runCatching {
                    val resp = LuckyCatConfigManager.getInstance().requestPostDefault(
                        20480,
                        LuckyCatConfigManager.getInstance().host + "/reward/customer/tasks/detail",
                        request
                    )
                    val respContent = resp?.content
                    if (resp == null || respContent.isNullOrEmpty()) {
                        MainThreadRunner.runOnMainThread {
                            callback?.onFailed(-2, "getShortPlayTimerTaskInfo, request failed.")
                        }
                        Logger.d(
                            "ShortPlayRedPacketPresenter",
                            "getShortPlayTimerTaskInfo the content of resp is null."
                        )
                        // runCatching is inline, so this return leaves run() itself and no later
                        // branch reports a second result.
                        return
                    } else {
                        Logger.d(
                            "ShortPlayRedPacketPresenter",
                            "ShortPlayRedPacketPresenter getShortPlayTimerTaskInfo, content is {${respContent}}"
                        )
                        val response = JSONObject(respContent)
                        // Element 0 of the parsed pair is the response code and element 1 is the
                        // message, which is only logged.
                        val parsedCodeAndMsg = ResponseParser.parseCodeAndMessage(response)
                        val code = parsedCodeAndMsg[0]
                        Logger.v(
                            "ShortPlayRedPacketPresenter",
                            "getShortPlayTimerTaskInfo, respCode = $code, msg = ${parsedCodeAndMsg[1]}"
                        )
                        // Stays null unless the code matches and a tasks array is present, and a
                        // null value here leads to the -1 failure below.
                        var timerTaskModel: TimerTaskModel? = null
                        if (TextUtils.equals(code, "RC0000")) {
                            val data = response.optJSONObject("data")
                            data?.let {
                                val taskArray = it.optJSONArray("tasks")
                                if (taskArray == null) {
                                    Logger.d(
                                        "ShortPlayRedPacketPresenter",
                                        "getShortPlayTimerTaskInfo, taskArray is null."
                                    )
                                    // When "tasks" is missing, the lambda exits with the model
                                    // still null, so the caller gets -1 with the message "parse
                                    // failed".
                                    return@let
                                }
                                // Only the first task is read. An empty array throws here, and the
                                // exception ends up as the -3 failure.
                                val taskObj = taskArray.getJSONObject(0)
                                timerTaskModel = TimerTaskModel()
                                timerTaskModel?.apply {
                                    taskObj?.optJSONObject("task_play_conf")?.let {
                                        val rit = ResponseUtils.getRit(it)
                                        // adRit stays null when task_play_conf is absent, but
                                        // becomes an empty string when the conf exists and getRit
                                        // returns null.
                                        adRit = rit?.toString() ?: ""
                                    }
                                    val serverExtra = taskObj?.optJSONObject("server_extra")
                                    videoViewingDuration = serverExtra?.optInt("interval") ?: 0
                                    // Remaining count is action_times minus times, clamped at
                                    // zero. For example, 5 and 2 give 3, and 5 and 7 give 0, not
                                    // -2. Missing fields count as 0.
                                    residualTaskCount = ((serverExtra?.optInt("action_times")
                                        ?: 0) - (serverExtra?.optInt("times")
                                        ?: 0)).coerceAtLeast(0)
                                    val rewardList = serverExtra?.optJSONArray("reward_list")
                                    // getJSONObject(0) throws on an empty reward_list, which leads
                                    // to -3. A missing list gives 0.
                                    availableGettingCashMaxAmount =
                                        rewardList?.getJSONObject(0)?.optInt("amount")
                                            ?: 0
                                    // The second reward entry is optional. optJSONObject(1) yields
                                    // null when it is missing, and the amount then becomes 0.
                                    availableGettingCashMaxExp =
                                        rewardList?.optJSONObject(1)?.optInt("amount")
                                            ?: 0
                                }
                            }
                            // Only logs. The failure callback for a null model is sent further
                            // down.
                            if (timerTaskModel == null)
                                Logger.d(
                                    "ShortPlayRedPacketPresenter",
                                    "getShortPlayTimerTaskInfo, data is null."
                                )
                        } else {
                            Logger.d(
                                "ShortPlayRedPacketPresenter",
                                "getShortPlayTimerTaskInfo, request failed."
                            )
                        }
                        Logger.d(
                            "ShortPlayRedPacketPresenter",
                            "getShortPlayTimerTaskInfo, model = {${timerTaskModel}}"
                        )
                        // A non-null model always means success. A bad response code, missing data
                        // and missing tasks all fall through to the run block with code -1.
                        timerTaskModel?.apply {
                            MainThreadRunner.runOnMainThread {
                                callback?.onSuccess(timerTaskModel!!)
                            }
                            Logger.d(
                                "ShortPlayRedPacketPresenter",
                                "getShortPlayTimerTaskInfo success. model = $this"
                            )
                        }
                            ?: run {
                                val errCode = -1
                                MainThreadRunner.runOnMainThread {
                                    callback?.onFailed(
                                        errCode,
                                        "getShortPlayTimerTaskInfo, parse failed."
                                    )
                                }
                                Logger.d(
                                    "ShortPlayRedPacketPresenter",
                                    "getShortPlayTimerTaskInfo, model is null."
                                )
                            }
                    }
                }.onFailure { throwable ->
                    val errCode = -3
                    MainThreadRunner.runOnMainThread {
                        callback?.onFailed(
                            errCode,
                            "getShortPlayTimerTaskInfo, error occurred. msg = ${throwable.message}"
                        )
                    }
                    Logger.d(
                        "ShortPlayRedPacketPresenter",
                        "getShortPlayTimerTaskInfo, errCode = $errCode, msg = ${throwable.message}"
                    )
                }
            }
        }
    }
}
