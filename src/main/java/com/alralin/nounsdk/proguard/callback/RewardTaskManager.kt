/*
 * Asks LuckyCatManager to grant a task reward and adapts the JSON result into a RewardMoney for a
 * MoneyCallback. Each request first logs a request event. On each success or failure, the caller
 * is notified first. The outcome is then recorded with MonitorReporter and as a result event
 * tagged with the task key.
 */
package com.alralin.nounsdk.proguard.callback

import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.alralin.nounsdk.proguard.event2.EventReporter
import com.alralin.nounsdk.proguard.redpacket.MonitorReporter
import org.json.JSONObject

object RewardTaskManager {

    fun requestTaskDone(taskKey: String, extraParams: JSONObject, getDouble: Boolean, callback: MoneyCallback,serverExtra : Map<String,String>? = null) {
        logTaskRequest(taskKey)
        val bridgeCallback = RewardCallbackAdapter(callback, taskKey)
        // The third argument is always true here, while getDouble and the optional server extras
        // are passed through as given.
        LuckyCatManager.getInstance().getReward(taskKey, extraParams, true, getDouble, serverExtra, bridgeCallback)
    }

    private fun logTaskRequest(taskKey: String) {
        EventReporter.report("inspire_ad_task_done_request", "task_name" to taskKey)
    }

    private fun logTaskResult(taskKey: String, code: Int) {
        EventReporter.report(
            "inspire_ad_task_done_result",
            "task_name" to taskKey,
            "code" to code)
    }

    class RewardCallbackAdapter(
        private val callback: MoneyCallback,
        private val taskKey: String
    ) : IGetRewardCallback {
        /**
         * Success is recorded as code 0 with an empty message in both reporters.
         */
        override fun onSuccess(data: JSONObject) {
            val rewardMoney = parseRewardMoney(data)
            callback.onSuccess(rewardMoney)
            MonitorReporter.reportRewardResult(0, "")
            logTaskResult(taskKey, 0)
        }

        override fun onFailed(code: Int, errMsg: String) {
            callback.onFailed(code, errMsg)
            MonitorReporter.reportRewardResult(code, errMsg)
            logTaskResult(taskKey, code)
        }
    }

    /**
     * A positive reward_amount wins, otherwise amount is used. The type comes from reward_type, or
     * from amount_type when reward_type is empty. For example
     * {"reward_amount":0,"amount":50,"amount_type":"cash"} gives 50 of RMB. The whole JSON is kept
     * as rawData.
     */
    fun parseRewardMoney(data: JSONObject): RewardMoney {
        val rewardAmount = data.optInt("reward_amount", 0)
        val rawRewardType = data.optString("reward_type")
        val amount = if (rewardAmount > 0) rewardAmount else data.optInt("amount")
        val moneyType = parseMoneyType(
            if (TextUtils.isEmpty(rawRewardType)) data.optString("amount_type") else rawRewardType)
        val content = data.optString("content")
        val rewardMoney = RewardMoney()
        rewardMoney.moneyType = moneyType
        rewardMoney.amount = amount
        rewardMoney.content = content
        rewardMoney.rawData = data.toString()
        return rewardMoney
    }

    /**
     * A null or empty type counts as GOLD, but a non-empty unrecognised type gives null.
     */
    fun parseMoneyType(rewardType: String?): MoneyType? {
        return if (TextUtils.isEmpty(rewardType)) {
            MoneyType.GOLD
        } else {
            when (rewardType) {
                "gold", "score" -> MoneyType.GOLD
                "rmb", "cash" -> MoneyType.RMB
                else -> null
            }
        }
    }
}
