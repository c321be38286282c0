/*
 * Fetches the detail of the "unlock_video" task over the network on a ThreadPlus worker and turns
 * it into an UnlockDetail. The worker builds the URL from the configured host, parses the JSON
 * response, picks the matching task, extracts its reward list and ad rit, and then posts the
 * result to the main looper. Each branch of the parse posts exactly one callback. That callback is
 * onSuccess with the detail, or onFail with code 90002 and an empty message for a missing
 * response, a malformed envelope, a non-zero code or an absent task.
 */
package com.alralin.nounsdk.proguard.dramaunlock

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

object UnlockVideoManager {
    /**
     * Bound to the main looper so that UnlockCallback always runs on the UI thread, never on the
     * worker.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    fun requestUnlockDetail(callback: UnlockCallback) {
        // Returns immediately; the result arrives later through the callback.
        ThreadPlus.submitRunnable(TaskDetailFetcher(callback))
    }

    private class TaskDetailFetcher(private val callback: UnlockCallback) : Runnable {

        override fun run() {

            val host = LuckyCatConfigManager.getInstance().host

            var url = "$host/reward/customer/tasks/detail"

            val params = HashMap<String, String>()
            // Asks the server only for the unlock_video task.
            params["task_keys"] = "unlock_video"

            url = UrlUtils.appendParams(url, params)

            var responseText: String? = null
            val netResponse = LuckyCatConfigManager.getInstance().requestGetDefault(20480, url)
            // A null response and an empty body are both treated as no response.
            if (netResponse != null && netResponse.content.isNotEmpty()) {
                responseText = netResponse.content
            }


            if (responseText != null) {
                var resp: JSONObject? = try { JSONObject(responseText) } catch (e: JSONException) { null }
                // A response is accepted only if it parses and has both "code" and "message";
                // otherwise resp becomes null and the failure branch is taken.
                if (resp != null && resp.has("code") && resp.has("message")) {

                } else {
                    resp = null
                }

                if (resp != null) {
                    val code = ResponseUtils.getIntErrorCode(resp)
                    ResponseUtils.getMessage(resp)

                    val data = resp.optJSONObject("data")
                    if (code == 0) {
                        var currentTask: JSONObject? = null
                        if (data != null) {
                            val tasks = data.optJSONArray("tasks")
                            if (tasks != null) {
                                var i = 0
                                // The loop does not stop at a match, so when several tasks share
                                // the key, the last one wins.
                                while (i < tasks.length()) {
                                    val task = tasks[i] as JSONObject
                                    val taskKey = task.optString("task_key")

                                    if (taskKey == "unlock_video") {
                                        currentTask = task
                                    }
                                    i++
                                }
                            }
                        }

                        if (currentTask != null) {
                            val serverExtra = currentTask.optJSONObject("server_extra")
                            // Stays empty if server_extra or its reward_list is missing; success
                            // is still reported.
                            val rewards: MutableList<Reward> = ArrayList()
                            if (serverExtra != null) {
                                val rewardList = serverExtra.optJSONArray("reward_list")
                                if (rewardList != null) {
                                    var i = 0
                                    while (i < rewardList.length()) {
                                        val e = rewardList[i] as JSONObject
                                        val type = e.optString("type")
                                        val amount = e.optInt("amount")
                                        rewards.add(Reward(type, amount))
                                        i++
                                    }
                                }
                            }
                            val task_play_conf = currentTask.optJSONObject("task_play_conf")
                            var rit = ""
                            if (task_play_conf != null) {
                                val plv = task_play_conf.optJSONArray("rit_conf")
                                // Only the first rit_conf entry is used; its integer id becomes
                                // the rit string, for example {id: 12345} gives "12345". A missing
                                // id yields "0", and a non-object entry yields "".
                                if (plv != null && plv.length() > 0) {
                                    val e = plv[0] as? JSONObject
                                    rit = e?.optInt("id")?.toString() ?: ""
                                }
                            }
                            mainHandler.post(RewardCallbackRunnable(rewards, rit, callback))
                        } else {
                            mainHandler.post { callback.onFail(90002, "") }
                        }
                    } else {
                        mainHandler.post { callback.onFail(90002, "") }
                    }
                } else {
                    mainHandler.post { callback.onFail(90002, "") }
                }
            } else {
                mainHandler.post { callback.onFail(90002, "") }
            }
        }

        /**
         * Delivers the parsed detail on the main thread, always using the fixed task key
         * "unlock_video".
         */
        private class RewardCallbackRunnable(
            private val rewards: MutableList<Reward>,
            private val rit: String,
            private val callback: UnlockCallback
        ) : Runnable {

            override fun run() {
                callback.onSuccess(UnlockDetail(rewards, rit, "unlock_video"))
            }
        }
    }
}
