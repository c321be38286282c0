/*
 * Performs a reward POST on a worker thread and delivers the outcome to a RewardCallback through
 * GetRewardApi's main-thread handler. run sends the request's extra JSON with task_key and
 * is_sub_rit added. It then requires non-empty content, both code and message keys, error code 0
 * and a data object before it calls the parser and parseRewardData. Each failure path posts
 * onError with its own code, and getCallback lets RewardSuccessTask and RewardErrorTask reach the
 * callback.
 */
package com.alralin.nounsdk.proguard.common

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.alralin.nounsdk.proguard.common.GetRewardApi.TAG
import com.alralin.nounsdk.proguard.common.GetRewardApi.handler
import com.alralin.nounsdk.proguard.common.GetRewardApi.parseRewardData
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

internal class RewardRequestTask<T>(
    private val request: GetRewardRequest,
    private val parser: RewardParser<T>,
    private val callback: com.alralin.nounsdk.proguard.common.RewardCallback<T>
) : Runnable {

    override fun run() {
        try {
            // When rewardExt is supplied, that same object is modified, so the caller's JSON gains
            // task_key and is_sub_rit.
            val rewardDataExt = request.rewardExt ?: JSONObject()
            rewardDataExt.put("task_key", request.taskKey)
            rewardDataExt.put("is_sub_rit", request.is_sub_rit)
            val configData = LuckyCatConfigManager.getInstance().requestPostDefault(
                20480,
                UrlUtils.appendParams(LuckyCatConfigManager.getInstance().host + "/reward/customer/task/get_reward", request.urlParams),
                rewardDataExt
            )
            // A null response and empty content both count as no content, and both end in 90002.
            val content = if (configData != null && configData.content.isNotEmpty()) {
                configData.content
            } else {
                null
            }
            if (content != null) {
                val json = JSONObject(content)
                // A body lacking code or message is reported as 90002 "data empty".
                if (json.has("code") && json.has("message")) {
                    val errCode = ResponseUtils.getIntErrorCode(json)
                    val errTips = ResponseUtils.getMessage(json)
                    Logger.d(TAG, "errCode = $errCode, errTips = $errTips")
                    if (errCode == 0) {
                        val dataJson: JSONObject? = json.optJSONObject("data")
                        Logger.d(TAG, "data is \n$dataJson")
                        if (dataJson != null) {
                            // The parser and parseRewardData run on the worker thread; a
                            // JSONException from either falls to the catch and becomes 90003.
                            val data: T = parser.parse(dataJson)
                            val currentRewardData: CurrentRewardData? = parseRewardData(dataJson)
                            handler.post(RewardSuccessTask<T>(data, currentRewardData, dataJson, this))
                        } else {
                            // Error code 0 with no data object is reported as 90005 with an empty
                            // message.
                            handler.post(Runnable { callback.onError(90005, "") })
                        }
                    } else {
                        handler.post(RewardErrorTask<T>(errCode, errTips, this))
                    }
                } else {
                    handler.post(Runnable { callback.onError(90002, "data empty") })
                }
            } else {
                handler.post(Runnable { callback.onError(90002, "data empty") })
            }
        } catch (t: Throwable) {
            // Catches any Throwable, including the parser's JSONException; a null message becomes
            // "".
            handler.post(Runnable { callback.onError(90003, t.message ?: "") })
        }
    }

    internal fun getCallback(): com.alralin.nounsdk.proguard.common.RewardCallback<T> {
        return callback
    }
}
