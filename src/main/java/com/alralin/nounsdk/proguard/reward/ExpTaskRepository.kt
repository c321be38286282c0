/*
 * Fetches one task record from the task-detail endpoint on a background pool and hands the outcome
 * back on the main thread; it also requests the exp reward through GetRewardApi. Each fetch
 * runnable builds the URL from LuckyCatConfigManager's host with a single task_keys parameter and
 * performs a blocking GET. It then checks that the JSON carries code and message, and picks the
 * matching entry from data.tasks. Results and errors are wrapped in small Runnables posted to the
 * shared mainHandler, so callbacks run on the main looper in post order. The wx path converts
 * server_extra through parseWxTask, while the exp path and ExpRewardParser build a ProcessModel
 * from the same process_info fields.
 */
package com.alralin.nounsdk.proguard.reward

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.calendar.ResultCallback2
import com.alralin.nounsdk.proguard.common.GetRewardApi
import com.alralin.nounsdk.proguard.common.GetRewardRequest
import com.alralin.nounsdk.proguard.common.RewardCallback
import com.alralin.nounsdk.proguard.common.RewardParser
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

internal object ExpTaskRepository {

    /**
     * Shared by both fetch runnables so that every onSuccess and onFailed call lands on the main
     * looper rather than on the ThreadPlus worker.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns at once; the callback fires later on the main thread with a WxTaskDetail or an error
     * code.
     */
    fun requestWxTask(callback: ResultCallback2<WxTaskDetail>) {
        ThreadPlus.submitRunnable(FetchWxTaskRunnable(callback))
    }

    fun requestExpProcess(callback: ResultCallback2<ProcessModel>) {
        ThreadPlus.submitRunnable(FetchExpTaskRunnable(callback))
    }

    /**
     * The reward key exp_video_total is the same key FetchExpTaskRunnable filters tasks by;
     * ExpRewardParser turns the returned data into an ExpReward or null.
     */
    fun requestExpReward(callback: RewardCallback<ExpReward?>) {
        GetRewardApi.getReward(GetRewardRequest("exp_video_total"), ExpRewardParser(), callback)
    }

    class FetchWxTaskRunnable(private val callback: ResultCallback2<WxTaskDetail>) : Runnable {
        override fun run() {
            // Runs on the ThreadPlus worker, so the blocking request below does not stall the main
            // thread.
            val url = LuckyCatConfigManager.getInstance().host + "/reward/customer/tasks/detail"
            val params = hashMapOf<String, String>()
            params["task_keys"] = "wx_video_total"
            val fullUrl = UrlUtils.appendParams(url, params)
            val response = LuckyCatConfigManager.getInstance().requestGetDefault(
                20480, fullUrl
            )
            // A missing response or an empty body is reported as code -1 with an empty message.
            if (response == null || response.content.isNullOrEmpty()) {
                mainHandler.post(WxTaskErrorRunnable(-1, "", this))
                return
            }
            val originJson = JSONObject(response.content)
            // Both keys must be present before ResponseUtils reads them; otherwise the reply is
            // treated like no reply, with code -1.
            if (!originJson.has("code") || !originJson.has("message")) {
                mainHandler.post(WxTaskErrorRunnable(-1, "", this))
                return
            }
            val code = ResponseUtils.getIntErrorCode(originJson)
            val msg = ResponseUtils.getMessage(originJson)
            val data = originJson.optJSONObject("data")
            if (code == 0) {
                var processData: JSONObject? = null
                val tasks = data?.optJSONArray("tasks")
                if (null != tasks) {
                    // There is no break, so if several entries share the key, the last one wins.
                    for (i in 0 until tasks.length()) {
                        val obj = tasks[i] as JSONObject
                        val taskKey = obj.optString("task_key")
                        if (taskKey == "wx_video_total") {
                            processData = obj
                        }
                    }
                }
                if (null != processData) {
                    val serverExtra = processData.optJSONObject("server_extra")
                    val serverExtraObj = serverExtra
                    serverExtraObj?.let {
                        val taskModel = parseWxTask(serverExtraObj)
                        if (null != taskModel) {
                            // Only the first rit_conf entry counts. If it is a JSONObject without
                            // id, optInt yields 0 and rit becomes "0". An absent or empty array,
                            // or a non-object first entry, gives an empty string.
                            val ritArray = processData.optJSONObject("task_play_conf")?.optJSONArray("rit_conf")
                            val ritConf = if ((ritArray?.length() ?: 0) > 0) ritArray!!.get(0) else null
                            val ritInt = (ritConf as? JSONObject)?.optInt("id")
                            taskModel.rit = ritInt?.toString() ?: ""
                            // processData was matched on task_key, so this is always
                            // wx_video_total.
                            taskModel.taskKey = processData.optString("task_key") ?: ""
                            // The return skips the 90005 post below, so each request posts exactly
                            // one callback.
                            mainHandler.post(WxTaskSuccessRunnable(taskModel, processData, this))
                            return
                        }
                    }
                }
                // 90005: the requested task is missing from the response
                mainHandler.post(object : Runnable {
                    override fun run() {
                        this@FetchWxTaskRunnable.callback.onFailed(90005, "")
                    }
                })
            } else {
                // A non-zero server code and its message are passed through unchanged.
                mainHandler.post(WxTaskErrorRunnable(code, msg, this))
            }
        }

        /**
         * Carries the raw task JSON alongside the parsed detail; only data reaches the callback.
         */
        private class WxTaskSuccessRunnable(
            val data: WxTaskDetail,
            private val processData: JSONObject,
            private val requestRunnable: FetchWxTaskRunnable
        ) : Runnable {
            override fun run() {
                requestRunnable.callback.onSuccess(data)
            }
        }

        private class WxTaskErrorRunnable(
            val code: Int,
            val msg: String,
            private val requestRunnable: FetchWxTaskRunnable
        ) : Runnable {
            override fun run() {
                requestRunnable.callback.onFailed(code, msg)
            }
        }

    }

    /**
     * Returns null when process_info is absent, even if nodes exist; daily_times fills the
     * ProcessModel's maxRewardTimes slot. Nodes are null rather than empty when the array is
     * missing or has no elements. Non-object entries are skipped, so three entries holding two
     * objects give a two-item list.
     */
    fun parseWxTask(data: JSONObject?): WxTaskDetail? {
        val processJson = data?.optJSONObject("process_info")
        val taskProcess = if (processJson != null) {
            ProcessModel(
                processJson.optInt("limits"),
                processJson.optInt("action_times"),
                processJson.optInt("times"),
                processJson.optInt("daily_times"),
                processJson.optInt("complete_status"),
            )
        } else {
            null
        }
        val wxNodeArray = data?.optJSONArray("wx_lucky_draw_nodes")
        val wxNodes = if ((wxNodeArray?.length() ?: 0) > 0) {
            val wxNodeList = arrayListOf<WxNode>()
            for (i in 0 until wxNodeArray!!.length()) {
                val node = wxNodeArray[i] as? JSONObject
                if (node != null) {
                    val nodeNo = node.optInt("node_no")
                    val rewardType = node.optString("reward_type")
                    val rewardAmount = node.optInt("reward_amount")
                    val rewardDesc = node.optString("reward_desc")
                    wxNodeList.add(WxNode(nodeNo, rewardType, rewardAmount, rewardDesc))
                }
            }
            wxNodeList
        } else {
            null
        }
        if (taskProcess != null) {
            return WxTaskDetail(taskProcess, wxNodes)
        }
        return null
    }

    /**
     * Same request flow as FetchWxTaskRunnable but with key exp_video_total; success needs only
     * server_extra.process_info, not a full parse.
     */
    class FetchExpTaskRunnable(private val callback: ResultCallback2<ProcessModel>) : Runnable {
        override fun run() {
            val url = LuckyCatConfigManager.getInstance().host + "/reward/customer/tasks/detail"
            val params = hashMapOf<String, String>()
            params["task_keys"] = "exp_video_total"
            val fullUrl = UrlUtils.appendParams(url, params)
            val response = LuckyCatConfigManager.getInstance().requestGetDefault(
                20480, fullUrl
            )
            if (response == null || response.content.isNullOrEmpty()) {
                mainHandler.post(ExpTaskErrorRunnable(-1, "", this))
                return
            }
            val originJson = JSONObject(response.content)
            if (!originJson.has("code") || !originJson.has("message")) {
                mainHandler.post(ExpTaskErrorRunnable(-1, "", this))
                return
            }
            val code = ResponseUtils.getIntErrorCode(originJson)
            val msg = ResponseUtils.getMessage(originJson)
            val data = originJson.optJSONObject("data")
            if (code == 0) {
                var processData: JSONObject? = null
                val tasks = data?.optJSONArray("tasks")
                if (null != tasks) {
                    for (i in 0 until tasks.length()) {
                        val obj = tasks[i] as JSONObject
                        val taskKey = obj.optString("task_key")
                        if (taskKey == "exp_video_total") {
                            processData = obj
                        }
                    }
                }
                val serverExtra = processData?.optJSONObject("server_extra")
                val processInfo = serverExtra?.optJSONObject("process_info")
                // processInfo can be non-null only when processData is, so a missing task and a
                // missing process_info both end in 90005.
                if (processData != null && processInfo != null) {
                    mainHandler.post(ExpTaskSuccessRunnable(processInfo, this))
                } else {
                    // 90005: the requested task is missing from the response
                    mainHandler.post(object : Runnable {
                        override fun run() {
                            this@FetchExpTaskRunnable.callback.onFailed(90005, "")
                        }
                    })
                }
            } else {
                mainHandler.post(ExpTaskErrorRunnable(code, msg, this))
            }
        }

        /**
         * Builds the ProcessModel on the main thread, using the same field mapping as parseWxTask
         * and ExpRewardParser.
         */
        private class ExpTaskSuccessRunnable(
            private val processInfo: JSONObject,
            private val requestRunnable: FetchExpTaskRunnable
        ) : Runnable {
            override fun run() {
                val processModel = ProcessModel(
                    processInfo.optInt("limits"),
                    processInfo.optInt("action_times"),
                    processInfo.optInt("times"),
                    processInfo.optInt("daily_times"),
                    processInfo.optInt("complete_status"),
                )
                requestRunnable.callback.onSuccess(processModel)
            }

        }


        private class ExpTaskErrorRunnable(
            val code: Int,
            val msg: String,
            private val requestRunnable: FetchExpTaskRunnable
        ) : Runnable {
            override fun run() {
                requestRunnable.callback.onFailed(code, msg)
            }
        }
    }


    @Suppress("StringLiteralDuplication")
    class ExpRewardParser : RewardParser<ExpReward?> {
        /**
         * A missing process_info gives null. Any exception, such as get(0) on an empty
         * reward_list, also makes the whole parse return null rather than a partial reward.
         */
        override fun parse(data: JSONObject): ExpReward? {
            try {
                val processInfo = data.optJSONObject("process_info")
                if (processInfo != null) {
                    val processModel = ProcessModel(
                        processInfo.optInt("limits"),
                        processInfo.optInt("action_times"),
                        processInfo.optInt("times"),
                        processInfo.optInt("daily_times"),
                        processInfo.optInt("complete_status"),
                    )
                    val expReward = ExpReward(processModel)
                    // Only the first reward_list entry is read. When the list is absent or its
                    // first entry is not an object, amount falls back to 0 and type to an empty
                    // string.
                    expReward.rewardAmount = data.optJSONArray("reward_list")?.get(0)?.let {
                        (it as? JSONObject)?.optInt("amount")
                    } ?: 0
                    expReward.rewardType = data.optJSONArray("reward_list")?.get(0)?.let {
                        (it as? JSONObject)?.optString("type")
                    } ?: ""
                    return expReward
                }
            } catch (e: Throwable) {
                return null
            }
            return null
        }
    }

}
