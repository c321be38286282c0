/*
 * Loads the cash-withdraw page for the reward flow and turns its JSON into a WalletWithdrawModel.
 * Requests run on a ThreadPlus worker, and every outcome, success or failure, is posted to the
 * main looper before the caller's callback sees it. A successful reward fetch then starts a
 * withdraw refresh with no callback, so the only visible effect of that refresh is an updated
 * latestModel. latestModel is written from the worker thread, only after a response parses
 * completely.
 */
package com.alralin.nounsdk.proguard.cash

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.callback.UserLevel
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.calendar.ResultCallback2
import com.alralin.nounsdk.proguard.common.RewardFetchTask
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

object WalletWithdrawManager {

    /**
     * Holds the last model built from a fully parsed response with code 0. It keeps its previous
     * value when a request fails, and it is assigned off the main thread.
     */
    var latestModel: WalletWithdrawModel? = null

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever worker made the
     * request.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Passes the callback through RewardCallbackWrapper, so each successful reward fetch also
     * starts a withdraw refresh.
     */
    fun fetchRewardData(callback: IGetRewardOneTimeCallback?) {
        ThreadPlus.submitRunnable(RewardFetchTask(RewardCallbackWrapper(callback)))
    }

    fun fetchWithdrawInfo(callback: ResultCallback2<WalletWithdrawModel>?) {
        ThreadPlus.submitRunnable(WithdrawFetchTask(callback))
    }

    /**
     * [IGetRewardOneTimeCallback] 装饰
     * 在 onSuccess 之后 通知更新 withdraw info
     */
    private class RewardCallbackWrapper(val callback: IGetRewardOneTimeCallback?) : IGetRewardOneTimeCallback {

        override fun onSuccess(currentRewardData: CurrentRewardData?) {
            callback?.onSuccess(currentRewardData)
            // Runs after the caller's onSuccess with a null callback, so the result only lands in
            // latestModel.
            WalletWithdrawManager.fetchWithdrawInfo(null)
        }

        override fun onFailed(errorCode: Int, errMsg: String?) {
            callback?.onFailed(errorCode, errMsg)
        }

    }

    private class WithdrawFetchTask(
            val callback: ResultCallback2<WalletWithdrawModel>?
    ) : Runnable {

        override fun run() {
            val url = UrlUtils.appendParams(
                    LuckyCatConfigManager.getInstance().host + "/reward/customer/take_cash/page",
                    mapOf("page_type" to "1")
            )
            // A null or empty body skips parsing and reports 90005 on the main thread.
            val netResponse = LuckyCatConfigManager.getInstance().requestGetDefault(20480, url)
            if (netResponse != null && netResponse.content.isNotEmpty()) {
                kotlin.runCatching { JSONObject(netResponse.content) }.getOrNull()
                        ?.takeIf {
                            // Text that does not parse, or an object lacking either code or
                            // message, falls to the elvis branch below and fails with 90005.
                            it.has("code") && it.has("message")
                        }
                        ?.let {
                            val code = ResponseUtils.getIntErrorCode(it)
                            val msg = ResponseUtils.getMessage(it)
                            val data = it.optJSONObject("data")
                            if (code == 0) {
                                // Any exception while building the model is caught here and
                                // reported as 90005. Examples are an absent data object at the
                                // data!! below, a cash entry that is not an object, or an empty
                                // take_cash_list at get(0).
                                kotlin.runCatching {
                                    val takeCashList = ArrayList<TakeCash>()
                                    (data?.optJSONArray("take_cash_list")?.get(0) as? JSONObject)?.optJSONArray("cash_list")?.let { list ->
                                        for (i in 0 until list.length()) {
                                            val cashObj = list[i] as JSONObject
                                            // Only entries with cash_type 0 or 1 are kept, and 1
                                            // marks an RMB option. An entry with cash_type 2 is
                                            // dropped entirely.
                                            if (listOf(0, 1).contains(cashObj.optInt("cash_type"))) {
                                                val isDone = cashObj.optBoolean("is_done")
                                                val level = cashObj.optInt("level_limit")
                                                val amount = cashObj.optInt("cash_amount")
                                                val isRmb = cashObj.optInt("cash_type") == 1
                                                val taskKey = cashObj.optString("task_key")
                                                val desc = cashObj.optString("desc")
                                                val tips = cashObj.optString("tips")
                                                takeCashList += TakeCash(isDone, level, amount, isRmb, taskKey, desc, tips)
                                            }
                                        }
                                    }

                                    var goldAmount = 0
                                    var rmbAmount = 0
                                    // Falls back to 14 only when take_cash_list or its first
                                    // element is missing. A first element that exists but has no
                                    // take_cash_type gives optInt's 0.
                                    val takeCashType = (data?.optJSONArray("take_cash_list")?.get(0) as? JSONObject)?.optInt("take_cash_type") ?: 14

                                    val taskKey = data?.optJSONObject("level_task")?.optString("task_key") ?: ""
                                    val adRit = data?.optJSONObject("level_task")?.optJSONObject("rit_conf")?.optInt("id")?.toString() ?: ""
                                    val rewardList = data!!.optJSONArray("reward_data_list")
                                    if (rewardList != null) {
                                        // -1 means no display entry was seen. Any amount that is
                                        // read is at least 0, even a missing one, which optInt
                                        // reads as 0.
                                        var rmbRaw = -1
                                        var goldRaw = -1
                                        for (i in 0 until rewardList.length()) {
                                            val rewardData = rewardList[i] as? JSONObject
                                            if (rewardData != null) {
                                                // Repeated entries of one type overwrite each other,
                                                // so the last one in the array wins.
                                                if (rewardData.optString("reward_type") == "rmb") {
                                                    rmbAmount = rewardData.optInt("reward_amount")
                                                } else if (rewardData.optString("reward_type") == "gold") {
                                                    goldAmount = rewardData.optInt("reward_amount")
                                                } else if (rewardData.optString("reward_type") == "display_gold") {
                                                    goldRaw = rewardData.optInt("reward_amount")
                                                } else if (rewardData.optString("reward_type") == "display_rmb") {
                                                    rmbRaw = rewardData.optInt("reward_amount")
                                                }
                                            }
                                        }

                                        // display amounts, when present, take precedence
                                        if (goldRaw >= 0) {
                                            // Example: gold 100 and display_gold 120 give a
                                            // goldAmount of 120. With no display_gold entry,
                                            // goldRaw stays -1 and 100 is kept.
                                            goldAmount = goldRaw
                                        }
                                        if (rmbRaw >= 0) {
                                            rmbAmount = rmbRaw
                                        }
                                    }

                                    val userDataJson = data.optJSONObject("user_data")
                                    // Without user_data, the reward data carries a null level.
                                    val userLevel = if (userDataJson == null) null else UserLevel(
                                            userDataJson.optInt("level"),
                                            userDataJson.optLong("current_exp"),
                                            userDataJson.optLong("next_level_exp"),
                                            userDataJson.optInt("active_last_day"),
                                            userDataJson.optString("withdraw_url"),
                                            userDataJson.optString("active_desc")
                                    )

                                    val rewardData = CurrentRewardData(
                                            goldAmount, rmbAmount, userLevel
                                    )

                                    val model = WalletWithdrawModel(rewardData, takeCashList, takeCashType, adRit, taskKey)
                                    // The success callback is posted first, and latestModel is set
                                    // afterward on this worker thread.
                                    mainHandler.post(WithdrawSuccessRunnable(model, data, this))
                                    WalletWithdrawManager.latestModel = model
                                }.onFailure {
                                    mainHandler.post {
                                        callback?.onFailed(90005, "ERROR_REQUEST_RESPONSE_ILLEGAL")
                                    }
                                }
                            }else {
                                // A well-formed response with a nonzero code passes the server's
                                // own code and message through instead of 90005.
                                mainHandler.post(WithdrawErrorRunnable(code, msg, this))
                            }
                        }
                        ?: mainHandler.post {
                            callback?.onFailed(90005, "ERROR_REQUEST_RESPONSE_ILLEGAL")
                        }
            } else {
                mainHandler.post {
                    callback?.onFailed(90005, "ERROR_REQUEST_RESPONSE_ILLEGAL")
                }
            }
        }

        /**
         * Delivers the parsed model to the task's callback. It is posted to the main handler, so
         * it runs on the main thread.
         */
        private class WithdrawSuccessRunnable(
                val model: WalletWithdrawModel,
                val dataObj: JSONObject,
                val task: WithdrawFetchTask
        ) : Runnable {

            override fun run() {
                task.callback?.onSuccess(model)
            }

        }

        /**
         * Carries a nonzero server code and its message to the task's callback on the main thread.
         */
        private class WithdrawErrorRunnable(val errorCode: Int, val message: String, val task: WithdrawFetchTask) : Runnable {

            override fun run() {
                task.callback?.onFailed(errorCode, message)
            }

        }
    }
}
