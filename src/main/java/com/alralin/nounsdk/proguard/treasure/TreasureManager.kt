/*
 * Runs the treasure-box task: checking whether a reward is available and claiming it, optionally
 * after a rewarded video ad. checkRewardTreasure runs a DataRequestTask whose CheckRewardCallback
 * turns the server times into a CheckRewardResult plus an intent schema. goReward later parses
 * that schema and claims either through TreasureRequester with TreasureDetailCallback, or, after
 * the ad, through MainThreadRequester with TreasureDetailRequestCallback. Both treasure callbacks
 * pass cur_time and next_time to the caller's IGoRewardCallback and log do_task_done when rewardNo
 * is 0.
 */
package com.alralin.nounsdk.proguard.treasure

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestNetworkCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.callback.MoneyCallback
import com.alralin.nounsdk.proguard.callback.RewardTaskManager
import com.alralin.nounsdk.proguard.common.DataRequestTask
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import com.alralin.nounsdk.proguard.event2.EventReporter
import com.alralin.nounsdk.proguard.model.CommonDoneModel
import com.alralin.nounsdk.proguard.timesync.TimeSyncManager
import org.json.JSONObject
import java.lang.ref.WeakReference

object TreasureManager {
    private const val TAG = "TreasureManager"

    fun checkRewardTreasure(taskKey: String, callback: ICheckRewardCallback) {
        TaskExecutor.execute(DataRequestTask(CheckRewardCallback(callback, taskKey)))
    }

    /**
     * 领取宝箱奖励，schema 中带激励视频参数时先播放激励视频
     */
    fun goReward(context: Context, schema: String, callback: IGoRewardCallback) {
        EventReporter.report(
            "task_done_request",
            "task_name" to "treasure_task",
            "enter_from" to "go_reward",
        )

        Logger.d(TAG, "goRewardTreasurePre $schema")
        val uri = Uri.parse(schema)
        // Any exception while reading the schema is caught below and only logged, for example a
        // non-numeric rit failing toInt.
        try {
            val isAd = uri.getQueryParameter("is_ad")
            var rit: Int?
            rit = if (!TextUtils.isEmpty(uri.getQueryParameter("rit"))) {
                uri.getQueryParameter("rit")?.toInt()
            } else {
                0
            }
            val key = uri.getQueryParameter("ad_task_key")
            // The ad path needs a non-empty is_ad, a nonzero rit and a non-empty ad_task_key. Only
            // emptiness of is_ad is checked, so is_ad=0&ad_task_key=k&rit=5 plays the ad. A schema
            // with rit=0 or no rit goes straight to goRewardTreasure.
            if (TextUtils.isEmpty(isAd) || (rit == 0) || TextUtils.isEmpty(key)) {
                goRewardTreasure(context, callback)
            } else {
                // A true result from the ad fetches the detail through MainThreadRequester. A
                // false result falls back to the plain claim through TreasureRequester.
                startRewardVideoAd(context, rit.toString(), key ?: "") {
                    if (it) {
                        requestTreasureDetail(context, callback)
                    } else {
                        goRewardTreasure(context, callback)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(e.message)
        }
    }

    private fun requestTreasureDetail(context: Context, callback: IGoRewardCallback) {
        MainThreadRequester.requestTreasureDetail(TreasureDetailRequestCallback(callback))
    }

    private fun goRewardTreasure(context: Context, callback: IGoRewardCallback) {
        val rewardRequester = TreasureRequester
        rewardRequester.request(TreasureDetailCallback(context, callback))
    }

    /**
     * Bridges ad events to onResult. The task-done request for adTaskKey is sent at most once per
     * instance. rewarded turns true only when that request succeeds, and result code 7 hands its
     * current value to onResult.
     */
    internal class ExcitingVideoAdCallback(
        private val onResult: (Boolean) -> Unit,
        private val adTaskKey: String,
        private val params: JSONObject,
    ) : IRewardVideoAdCallback {
        @Volatile
        private var taskDoneRequested = false

        @Volatile
        private var awardAgainHandled = false

        private var rewarded = false

        fun setRewarded(rewarded: Boolean) {
            this.rewarded = rewarded
        }

        override fun onRewardSuccess(rewardData: RewardData) {
            when (rewardData.resultCode) {
                2 -> {
                    if (rewardData.isAwardAgain) {
                        if (awardAgainHandled) return
                        awardAgainHandled = true
                        return
                    } else {
                        if (taskDoneRequested) return
                        val callback = object : MoneyCallback {
                            override fun onSuccess(data: RewardMoney) {
                                Logger.i(TAG, "onSuccess")
                                setRewarded(true)
                            }

                            override fun onFailed(errorCode: Int, errMsg: String) {
                                Logger.e(TAG, "onFail $errorCode $errMsg")
                            }
                        }

                        RewardTaskManager.requestTaskDone(adTaskKey, params, false, callback)
                        // Set right after the request is sent, so a repeated code 2 without
                        // award-again sends no second request.
                        taskDoneRequested = true
                    }
                }

                7 -> {
                    onResult.invoke(rewarded)
                }
            }
        }

        override fun onRewardFail(errorCode: Int, errorMsg: String, sdkErrorCode: Int) {
            Logger.e(TAG, "startExcitingVideoAdV2 error $errorCode, $errorMsg")
            // Reporting false makes goReward fall back to goRewardTreasure.
            onResult.invoke(false)
        }
    }

    internal class TreasureDetailCallback(
        private val context: Context,
        private val callback: IGoRewardCallback,
    ) : TreasureCallback {
        override fun onSuccess(detail: TreasureDetail, model: CommonDoneModel) {
            // The caller's onSuccess and bindModel run only for a live Activity context. If the
            // context is not an Activity, or it is destroyed or finishing, both are skipped, but
            // the event logging below still runs.
            val activityRef = WeakReference(context as? Activity)
            val activity = activityRef.get()?.takeIf { !it.isDestroyed && !it.isFinishing }
            if (activity != null) {
                val exposeView = TreasureAdTask(activity as Activity)
                callback.onSuccess(JSONObject().apply {
                    put("cur_time", detail.curTime)
                    put("next_time", detail.nextTime)
                }, exposeView)
                exposeView.bindModel(model)
            }
            // Only rewardNo 0 triggers the client-sourced do_task_done app log event.
            if (model.rewardNo == 0) {
                val json = JSONObject().apply {
                    put("task_name", "treasure_task")
                    put("source", "client")
                }
                LuckyCatConfigManager.getInstance().onAppLogEvent("do_task_done", json)
            }
            Logger.d(TAG, "goRewardTreasure success")
        }

        override fun onError(errorCode: Int, errorMsg: String) {
            callback.onFail(errorCode, errorMsg)
            EventReporter.report("do_task_fail", "task_name" to "treasure_task", "code" to errorCode)
            Logger.e(TAG, "goRewardTreasure fail $errorCode $errorMsg")
        }
    }

    internal class CheckRewardCallback(
        private val callback: ICheckRewardCallback,
        private val taskKey: String,
    ) : IRequestNetworkCallback {
        override fun onSuccess(data: JSONObject) {
            // TimeSyncManager receives the raw data before the times are validated, so it is
            // updated even when the check then fails.
            TimeSyncManager.getInstance().updateData(data)
            val curTime = data.optLong("cur_time")
            val nextTime = data.optLong("next_time")

            val sb = StringBuilder()
            sb.append("intent://get_reward?task_key=treasure")
            data.optJSONObject("treasure_detail")?.takeIf { it.optBoolean("is_ad", false) }?.let { taskObj ->
                val ad = taskObj.optJSONObject("ad")
                ad?.run {
                    val rit = ad.optInt("rit", 0)
                    val key = ad.optString("ad_task_key")
                    sb.append("&is_ad=0")
                    sb.append("&ad_task_key=$key")
                    sb.append("&rit=$rit")
                }
            }
            // optLong yields 0 for an absent field, so a missing or non-positive time fails with
            // code 0.
            if (nextTime <= 0 || curTime <= 0) {
                callback.onFail(0, "data empty")
                Logger.e(TAG, "checkRewardTreasure fail")
            } else {
                val ext = JSONObject()
                ext.put("cur_time", curTime)
                ext.put("next_time", nextTime)
                // Status is 1 while nextTime is ahead of curTime. For example, cur 100 and next
                // 160 give 1, and cur 200 and next 160 give 0.
                callback.onSuccess(CheckRewardResult(taskKey, if (nextTime > curTime) 1 else 0, sb.toString(), ext))
                Logger.d(TAG, "checkRewardTreasure $sb")
            }
        }

        override fun onFailed(errorCode: Int, errMsg: String) {
            callback.onFail(errorCode, errMsg)
            Logger.e(TAG, "checkRewardTreasure fail $errorCode , $errMsg")
        }
    }

    /**
     * Used after a rewarded ad. Unlike TreasureDetailCallback, it passes a null view and does not
     * depend on an Activity.
     */
    internal class TreasureDetailRequestCallback(
        private val callback: IGoRewardCallback,
    ) : TreasureCallback {
        override fun onSuccess(detail: TreasureDetail, model: CommonDoneModel) {
            callback.onSuccess(JSONObject().apply {
                put("cur_time", detail.curTime)
                put("next_time", detail.nextTime)
            }, null)
            if (model.rewardNo == 0) {
                val json = JSONObject().apply {
                    put("task_name", "treasure_task")
                    put("source", "client")
                }
                LuckyCatConfigManager.getInstance().onAppLogEvent("do_task_done", json)
            }
            Logger.d(TAG, "requestTreasureDetail success")
        }

        override fun onError(errorCode: Int, errorMsg: String) {
            callback.onFail(errorCode, errorMsg)
            Logger.e(TAG, "requestTreasureDetail fail $errorCode $errorMsg")
        }
    }

    private fun startRewardVideoAd(
        context: Context, rit: String?, adTaskKey: String, onResult: (Boolean) -> Unit,
    ) {

        // This same params object is also handed to ExcitingVideoAdCallback, which sends it with
        // the task-done request.
        val params = JSONObject().apply {
            put("ad_rit", rit)
        }
        LuckyCatConfigManager.getInstance().startExcitingVideoAd(
            context, rit, params, adTaskKey, ExcitingVideoAdCallback(onResult, adTaskKey, params)
        )
    }
}
