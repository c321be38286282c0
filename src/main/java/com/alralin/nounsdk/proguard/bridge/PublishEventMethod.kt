/*
 * Bridge method broadcast that lets the page publish a named event with an optional data object.
 * Two event names get native handling first. notify_reward_change asks IWalletService to refresh
 * the wallet, and custom_task_reward dispatches a TaskReward through LuckyCatManager. Every event,
 * handled or not, is then passed with its data to LuckyCatConfigManager.onJsbBroadcast and
 * answered with success.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config2.LuckyCatManager

import org.json.JSONObject

class PublishEventMethod : XCoreBridgeMethod() {

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val eventName = params.getString(
            "eventName"
        )

        val data = params.getMap(
            "data"
        )
        val jsonObject: JSONObject? = if (data != null) XReadableJSONUtils.xReadableMapToJSONObject(data) else null
        Logger.d("js-bridge", "luckycatPublishEvent  $eventName  $jsonObject ")
        // Any other event name, including a null one, goes straight to the broadcast below.
        when (eventName) {
            "notify_reward_change" -> {
                // With no data, the query defaults to true; with data but no flag, optBoolean
                // gives false, so the coin and cash values are pushed directly.
                val needQueryReward = jsonObject?.optBoolean(
                    "is_need_query_reward"
                ) ?: true
                // Missing or non-numeric coin and cash read as 0.
                val coin = jsonObject?.optInt("coin") ?: 0
                val cash = jsonObject?.optInt("cash") ?: 0
                // Example: {"is_need_query_reward":false,"coin":10,"cash":5} sends
                // CurrentRewardData(10, 5) instead of a plain refresh.
                if (needQueryReward) {
                    ServiceManager.getInstance().getService(IWalletService::class.java)
                        .notifyUpdateWallet()
                } else {
                    ServiceManager.getInstance().getService(IWalletService::class.java)
                        .notifyUpdateWallet(CurrentRewardData(coin, cash))
                }
            }

            "custom_task_reward" -> {
                val taskKey = jsonObject?.optString(
                    "task_key",
                    ""
                ) ?: ""
                val rewardType = jsonObject?.optString(
                    "reward_type",
                    ""
                ) ?: ""
                val rewardAmount = jsonObject?.optInt("reward_amount") ?: 0

                // The reward is dispatched only when task_key and reward_type are both non-empty;
                // a missing reward_amount becomes 0 and does not block it.
                if (taskKey.isNotEmpty() && rewardType.isNotEmpty()) {
                    val taskReward = TaskReward(
                        taskKey,
                        rewardType,
                        rewardAmount
                    )
                    LuckyCatManager.getInstance().dispatchTaskReward(
                        taskReward
                    )
                }
            }
        }
        // Runs after the switch, so native handling happens first; jsonObject is null here when
        // the page sent no data.
        LuckyCatConfigManager.getInstance().onJsbBroadcast(eventName, jsonObject)
        onSuccess(callback, LinkedHashMap(), "success")
    }

    override fun getName(): String {
        return "broadcast"
    }
}
