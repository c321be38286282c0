/*
 * Wraps the LuckyCat rewarded-video start call and turns its raw callbacks into AdListener and
 * ExtendedAdListener events. The basic loadRewardVideo caches ecpm info, forwards reward events
 * and reports the end state at most once. The extended overload builds on it: after each
 * qualifying reward event it asks GetRewardApi for the reward, and it counts open steps so that
 * onAllDone fires once the video and every reward request it sent have finished. Reward responses
 * also feed a cpm dispatch posted to the main thread, and task request and result events go to
 * EventReporter.
 */
package com.alralin.nounsdk.proguard.ad

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.calendar.UrlRouter
import com.alralin.nounsdk.proguard.common.GetRewardApi
import com.alralin.nounsdk.proguard.common.GetRewardRequest
import com.alralin.nounsdk.proguard.common.RewardCallback
import com.alralin.nounsdk.proguard.common.RewardParser
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.alralin.nounsdk.proguard.event2.EventReporter
import org.json.JSONException
import org.json.JSONObject

object CommonAdLoader {
    private const val TAG = "CommonAdLoader"
    /**
     * Bound to the main looper, so the LuckyCatManager dispatch in postResult runs on the main
     * thread whichever thread calls the parser.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * rit is passed as the second argument of startExcitingVideoAd and enterFrom as the fourth,
     * with null between them; the start log prints the data-class toString.
     */
    data class ExcitingVideoAdRequest(val rit: String, val enterFrom: String)

    /**
     * Maps resultCode values from onRewardSuccess: 3 caches ecpm info, 2 reports a reward with the
     * cached info and 7 reports the end. onRewardFail also reports the end, and callbackDone lets
     * only the first of these two end paths reach onFailed.
     */
    fun loadRewardVideo(
        context: Context,
        adRequest: ExcitingVideoAdRequest,
        listener: AdListener?
    ) {
        Logger.d(TAG, "startExcitingVideoAd" + " " + adRequest)
        LuckyCatConfigManager.getInstance()
            .startExcitingVideoAd(context, adRequest.rit, null, adRequest.enterFrom, object :
                IRewardVideoAdCallback {
                // All per-call state lives in this anonymous callback, so each load keeps its own
                // rewarded flag and ecpm caches.
                @Volatile
                private var rewarded = false
                // ecpmInfo serves the first reward and againEcpmInfo the award-again one; if no
                // code 3 event for the same kind comes before the code 2 event, onRewarded
                // receives null.
                private var ecpmInfo: JSONObject? = null
                private var againEcpmInfo: JSONObject? = null
                private var callbackDone = false

                override fun onRewardSuccess(rewardData: RewardData) {
                    Logger.d(TAG, "onRewardSuccess $rewardData")
                    // Result codes other than 2, 7 and 3 are ignored.
                    when (rewardData.resultCode) {
                        2 -> {
                            rewarded = true
                            //回调给具体接入方，二次验证时使用对应的ecpm信息
                            listener?.onRewarded(
                                rewardData.isAwardAgain, if (rewardData.isAwardAgain) {
                                    againEcpmInfo
                                } else ecpmInfo
                            )
                        }
                        7 -> {
                            if (callbackDone) {
                                return
                            } else {
                                callbackDone = true
                            }
                            //只回调一次结束状态
                            listener?.onFailed(rewarded, ecpmInfo)
                        }
                        3 -> {
                            //缓存ecpm信息
                            if (rewardData.isAwardAgain) {
                                againEcpmInfo = rewardData.ecpmInfo
                            } else {
                                ecpmInfo = rewardData.ecpmInfo
                            }
                        }
                    }
                }

                override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
                    Logger.d(TAG, "onRewardFail $errorCode $errorMsg $sdkErrorCode ")
                    if (!callbackDone) {
                        callbackDone = true
                        //播放失败，回调结束状态
                        listener?.onFailed(rewarded, ecpmInfo)
                    }
                    //没领取到奖励的情况下提示播放失败
                    if (!rewarded) {
                        // Shown only when no code 2 event came before the failure, and it uses the
                        // config manager's own context rather than the caller's.
                        LuckyCatConfigManager.getInstance()
                            .showToast(LuckyCatConfigManager.getInstance().context, "播放失败，请稍后重试")
                    }
                }
            })
    }


    /**
     * Runs the basic load with its own listener and uses taskSize as a count of open steps: one
     * for the video plus one per reward request sent. Example: taskSize starts at 1, a first
     * reward raises it to 2 and sends getReward, the video end drops it to 1, and getReward
     * success drops it to 0 and fires onAllDone. If the video ends with no reward, 1 drops to 0
     * and onAllDone fires at once.
     */
    fun loadRewardVideo(
        context: Context,
        adRequest: ExcitingVideoAdRequest,
        adTaskKey: String,
        extParam: Map<String, String>?,
        secondVerification: Boolean,
        listener: ExtendedAdListener? = null,
        updateWallet: Boolean = true
    ) {
        Logger.d(
            TAG,
            "startExcitingVideoAd $adRequest $adTaskKey, $extParam, $secondVerification"
        )
        // The request event is reported once per call, before the video starts; a result event
        // follows each reward request.
        reportTaskRequest(adTaskKey)
        var taskSize = 1
        // rewarded turns true on any reward event, but rewardGranted only when a reward request
        // succeeds; both are handed to onAllDone.
        var rewarded = false
        var rewardGranted = false
        loadRewardVideo(context, adRequest, object : AdListener() {
            override fun onFailed(awardAgain: Boolean, ecpmInfo: JSONObject?) {
                // The first argument here is the basic loader's rewarded flag, and it is forwarded
                // in that position to onFailed and onAllDone.
                taskSize--
                listener?.onFailed(awardAgain, ecpmInfo)
                if (taskSize <= 0) {
                    listener?.onAllDone(awardAgain, rewardGranted)
                }
            }

            override fun onRewarded(awardAgain: Boolean, ecpmInfo: JSONObject?) {
                listener?.onRewarded(awardAgain, ecpmInfo)
                rewarded = true
                // A reward request is sent for every first reward, but for award-again rewards
                // only when secondVerification is false; otherwise the event reaches onRewarded
                // and taskSize stays unchanged.
                if (!awardAgain || !secondVerification) {
                    // Raised before the request is sent, so a video end that arrives while the
                    // request is pending cannot take the count to zero and fire onAllDone early.
                    taskSize++
                    GetRewardApi.getReward(GetRewardRequest(
                        adTaskKey, ecpmInfo, awardAgain, extParam
                    ), object : RewardParser<JSONObject> {
                        // Returns the response unchanged; its only side effect is feeding
                        // postResult.
                        override fun parse(result: JSONObject): JSONObject {
                            postResult(result)
                            return result
                        }
                    },
                        object : RewardCallback<JSONObject> {
                            override fun onSuccess(
                                result: JSONObject?,
                                currentRewardData: CurrentRewardData?
                            ) {
                                // The toast is shown only for a non-null result, but the result
                                // event is still reported with code 0 and onExtraReward fires
                                // either way.
                                taskSize--
                                rewardGranted = true
                                Logger.d(TAG, "getReward success $result")
                                if (result != null) {
                                    //展示奖励提示
                                    val toastContent = UrlRouter.parseToastContent(result)
                                    LuckyCatConfigManager.getInstance().showLuckyCatToast(
                                        LuckyCatConfigManager.getInstance().application,
                                        toastContent
                                    )
                                }
                                reportTaskResult(adTaskKey, 0)
                                listener?.onExtraReward(awardAgain, result)
                                // The wallet refresh is skipped only when the caller passes
                                // updateWallet as false, which defaults to true.
                                if (updateWallet) {
                                    ServiceManager.getInstance()
                                        .getService(IWalletService::class.java).notifyUpdateWallet()
                                }
                                // Passes the outer rewarded flag, which is already true here
                                // because this request was sent from onRewarded.
                                if (taskSize <= 0) {
                                    listener?.onAllDone(rewarded, rewardGranted)
                                }
                            }

                            override fun onError(errorCode: Int, errMsg: String?) {
                                // On error the message is toasted, the errorCode goes into the
                                // result event, and onClosed is called in place of onExtraReward.
                                // rewardGranted is left unchanged, so an earlier successful
                                // request still counts.
                                taskSize--
                                Logger.d(
                                    TAG,
                                    "getReward fail $errorCode $errMsg"
                                )
                                //领取奖励失败时提示错误原因
                                LuckyCatConfigManager.getInstance()
                                    .showToast(LuckyCatConfigManager.getInstance().application,
                                        errMsg)
                                reportTaskResult(adTaskKey, errorCode)
                                listener?.onClosed(awardAgain)
                                if (taskSize <= 0) {
                                    listener?.onAllDone(rewarded, rewardGranted)
                                }
                            }
                        })
                }
            }
        })
    }


    /**
     * Takes cpm from the response with UrlRouter.parseReturnValue and reads biz_extra as a nested
     * JSON object, then dispatches on the main thread.
     */
    private fun postResult(result: JSONObject) {
        val cpm = UrlRouter.parseReturnValue(result)
        // A missing or empty biz_extra gives null, and so does a string that is not valid JSON,
        // because the JSONException is caught.
        val bizExtra = try {
            val optString: String = result.optString("biz_extra")
            if (!TextUtils.isEmpty(optString)) JSONObject(optString) else null
        } catch (e: JSONException) {
            null
        }
        mainHandler.post(object : Runnable {
            override fun run() {
                // A cpm of 0 is dispatched as error 90002 with the message data empty instead of
                // as a cpm value.
                if (cpm != 0) {
                    LuckyCatManager.getInstance().dispatchCpmGet(cpm, bizExtra)
                } else {
                    LuckyCatManager.getInstance().dispatchCpmError(90002, "data empty")
                }
            }
        })
    }

    private fun reportTaskRequest(taskName: String) {
        EventReporter.report(
            "inspire_ad_task_done_request",
            "task_name" to taskName
        )
    }

    /**
     * Code is 0 after a successful reward request and the getReward errorCode after a failed one.
     */
    private fun reportTaskResult(taskName: String, errorCode: Int) {
        EventReporter.report(
            "inspire_ad_task_done_result",
            "task_name" to taskName,
            "code" to errorCode
        )
    }
}
