/*
 * Reports the treasure task as done. request queues a fetch task on TaskExecutor. That task posts
 * an empty JSON body to the task-done endpoint and parses err_no, err_tips and data into a
 * CommonDoneModel and a TreasureDetail. It then posts exactly one callback to the main thread:
 * onSuccess only when err_no is 0 and data is present, and onError for every other outcome.
 */
package com.alralin.nounsdk.proguard.treasure

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import com.alralin.nounsdk.proguard.model.CommonDoneModel
import org.json.JSONException
import org.json.JSONObject

object TreasureRequester {

    fun request(callback: TreasureCallback) {
        TaskExecutor.execute(TreasureFetchTask(callback))
    }

    /**
     * Created once with the object, this lets the worker thread deliver its result on the main
     * looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private class TreasureFetchTask(
        private val callback: TreasureCallback,
    ) : Runnable {
        override fun run() {
            val config = LuckyCatConfigManager.getInstance()
            val url = "${LuckyCatConfigManager.getInstance().host}/luckycat/open/v1/task/done/treasure_task"
            // A null response or empty content keeps the initial -1 and "unknown" error.
            val response: NetResponse? = config.requestPostDefault(20480, url, JSONObject())

            var err = -1
            var msg = "unknown"
            var model: CommonDoneModel? = null
            var detail: TreasureDetail? = null

            val content = response?.content
            if (!content.isNullOrEmpty()) {
                // Malformed JSON becomes null instead of throwing on the worker thread, and ends
                // as the -1 "unknown" error.
                val payload = try {
                    JSONObject(content)
                } catch (e: JSONException) {
                    null
                }
                // Both keys must be present; a body missing either one is reported as -1
                // "unknown".
                if (payload != null && payload.has("err_no") && payload.has("err_tips")) {
                    err = payload.optInt("err_no")
                    msg = payload.optString("err_tips")
                    if (err == 0) {
                        // If err_no is 0 but there is no data object, detail stays null, and the
                        // check below turns that into -2 "data empty".
                        payload.optJSONObject("data")?.let { data ->
                            err = 0
                            msg = "success"
                            // When the ad object is missing, the ad fields fall back to amount
                            // 100, rit 0 and empty strings.
                            model = CommonDoneModel(
                                rewardNo = 0,
                                rewardTips = "success",
                                rewardType = data.optString("reward_type"),
                                rewardAmount = data.optInt("reward_amount"),
                                showAd = data.optBoolean("is_ad"),
                                adAmount = data.optJSONObject("ad")?.optInt("amount") ?: 100,
                                adRit = data.optJSONObject("ad")?.optInt("rit") ?: 0,
                                adTaskKey = data.optJSONObject("ad")?.optString("ad_task_key") ?: "",
                                displayBtn = data.optJSONObject("ad")?.optString("display_btn") ?: "",
                                displayTag = data.optJSONObject("ad")?.optString("display_tag") ?: "",
                                displayTitleFirst = data.optString("display_title_first") ?: "",
                                displayTitleSecond = data.optString("display_title_second") ?: "",
                            )
                            val treasure = data.optJSONObject("treasure_detail")
                            // detail is built whenever data exists; without treasure_detail, both
                            // times are 0.
                            detail = TreasureDetail(
                                curTime = treasure?.optLong("CurTime") ?: 0L,
                                nextTime = treasure?.optLong("NextTime") ?: 0L,
                            )
                        }
                        if (detail == null) {
                            err = -2
                            msg = "data empty"
                        }
                    }
                }
            }

            // The callback always runs on the main thread. The !! operators are needed because
            // model and detail are captured local vars, which Kotlin will not smart-cast inside
            // the lambda.
            mainHandler.post {
                if (err == 0 && model != null && detail != null) {
                    callback.onSuccess(detail!!, model!!)
                } else {
                    callback.onError(err, msg)
                }
            }
        }
    }
}
