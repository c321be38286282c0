/*
 * Turns reward-video results into "rewardAdVideoStatusChange" events sent to the webview through
 * JsBridge. A result-code-3 event stores its ecpm info, kept apart for award-again and normal
 * rewards. A later result-code-2 event merges that stored info into the request params and sends
 * them as "extra". The extra can carry ecpm data only if a code-3 event of the same kind came
 * earlier. Failures go out under the same event name, with error fields instead of result fields.
 */
package com.alralin.nounsdk.proguard.bridge

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/**
 * params is the caller's own JSONObject, and onRewardSuccess writes into it.
 */
class RewardVideoAdCallback(
    private val params: JSONObject,
    private val webview: WebView
) : IRewardVideoAdCallback {

    /**
     * Stays null until a code-3 event with isAwardAgain false arrives; awardAgainEcpmInfo is
     * filled the same way for isAwardAgain true.
     */
    private var ecpmInfo: JSONObject? = null
    private var awardAgainEcpmInfo: JSONObject? = null
    override fun onRewardSuccess(rewardData: RewardData) {
        try {
            val result = JSONObject()
            // result code 2: merge the cached ecpm info into the extra payload
            if (rewardData.resultCode == 2) {
                // apply returns params itself, so keys written here stay in params for every later
                // event.
                params.put(KEY_IS_SUB_RIT, rewardData.isAwardAgain)
                val extra = params.apply {
                    // Example: a code-3 event with isAwardAgain=true stores {"ecpm":5} in
                    // awardAgainEcpmInfo; a later code-2 event with isAwardAgain=true copies
                    // "ecpm" into params, overwriting any key of the same name.
                    val ecpm = if (rewardData.isAwardAgain) awardAgainEcpmInfo else ecpmInfo
                    ecpm?.keys()?.forEach { key ->
                        put(key, ecpm.get(key))
                    }
                }
                result.put(KEY_EXTRA, extra)
            }
            result.put("is_new_version", true)
            result.put(KEY_IS_AWARD_AGAIN, rewardData.isAwardAgain)
            result.put(KEY_RESULT_CODE, rewardData.resultCode)
            result.put(KEY_HIT_CACHE, rewardData.hitCache)
            // result code 3: remember the ecpm info for a later event
            if (rewardData.resultCode == 3) {
                if (rewardData.isAwardAgain) {
                    awardAgainEcpmInfo = rewardData.ecpmInfo
                } else {
                    ecpmInfo = rewardData.ecpmInfo
                }
            }

            JsBridge.sendEvent("rewardAdVideoStatusChange", result, webview)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "reward error")
        }
    }

    /**
     * Failure events carry no result_code or is_new_version, so JS can tell them apart by these
     * missing fields.
     */
    override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
        try {
            val result = JSONObject()
            result.put(KEY_SDK_ERROR_CODE, sdkErrorCode)
            result.put(KEY_ERROR_CODE, errorCode)
            result.put(KEY_ERROR_MSG, errorMsg ?: "")
            JsBridge.sendEvent("rewardAdVideoStatusChange", result, webview)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "reward error")
        }
    }

    companion object {
        private const val TAG = "ShowRewardVideoAdMethodV2"
        const val KEY_ERROR_CODE = "error_code"
        const val KEY_RESULT_CODE = "result_code"
        const val KEY_IS_SUB_RIT = "is_sub_rit"
        const val KEY_HIT_CACHE = "hit_cache"
        const val KEY_ERROR_MSG = "error_msg"
        const val KEY_IS_AWARD_AGAIN = "is_award_again"
        const val KEY_SDK_ERROR_CODE = "sdk_error_code"
        const val KEY_EXTRA = "extra"
    }
}
