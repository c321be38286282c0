/*
 * Relays reward-video interaction events from a TTRewardVideoAd to two optional listeners: an
 * AbsExcitingAdEventCallback keyed by rit and a RewardResultCallback, logging each event. On show
 * it gathers the shown ecpm, sdk name and any reward_ext from the ad's media extra info into a
 * JSON object, and builds an EcpmInfo when an ecpm is present. Every RewardResultCallback call
 * passes false as its flag.
 */
package com.bytedance.alralin.ad

import android.os.Bundle

import com.bytedance.alralin.DungeonFlag
import com.bytedance.alralin.reward.api.EcpmInfo
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.ad.RewardResultCallback

import org.json.JSONException
import org.json.JSONObject

class RedRewardAdListener(
    private val ad: TTRewardVideoAd,
    private val rewardCallback: RewardResultCallback?,
    private val callback: AbsExcitingAdEventCallback?,
    private val rit: String
) : TTRewardVideoAd.RewardAdInteractionListener {

    @DungeonFlag
    override fun onAdShow() {
        Logger.d("RedRewardAd", "onAdShow, ${ad.mediationManager?.showEcpm?.ecpm} ${ad.mediationManager?.showEcpm?.sdkName}")
        val jsonObject = JSONObject()
        // When no ecpm is shown, gm_ecpm and adn are left out; a failing put is swallowed so the
        // show is still reported.
        if (ad.mediationManager?.showEcpm?.ecpm != null) {
            try {
                jsonObject.put("gm_ecpm", ad.mediationManager?.showEcpm?.ecpm)
                jsonObject.put("adn", ad.mediationManager?.showEcpm?.sdkName)
            } catch (t: Throwable) {
            }
        }
        val extraInfo: MutableMap<String, Any>? = ad.mediaExtraInfo
        // reward_ext is copied only when the extra info map holds that key.
        if (extraInfo != null && extraInfo.containsKey("reward_ext")) {
            try {
                jsonObject.put("reward_ext", extraInfo["reward_ext"]);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }
        // EcpmInfo is built only for a non-empty ecpm string; for example an ecpm of "" yields
        // null, and a missing channel, slotId or ritType becomes an empty string.
        val ecpm = if (ad.mediationManager?.showEcpm?.ecpm?.length ?: 0 > 0) {
            EcpmInfo(
                ad.mediationManager?.showEcpm?.channel ?: "",
                ad.mediationManager?.showEcpm?.ecpm ?: "",
                ad.mediationManager?.showEcpm?.slotId ?: "",
                ad.mediationManager?.showEcpm?.ritType ?: ""
            )
        } else {
            null
        }
        // The reward callback is told of the show before the event callback, with ecpm possibly
        // null.
        rewardCallback?.onShow(
            jsonObject,
            false,
            ecpm
        )
        callback?.onAdShow(rit)
    }

    override fun onAdVideoBarClick() {
        Logger.d("RedRewardAd", "onAdVideoBarClick")
        callback?.onAdVideoBarClick(rit)
        rewardCallback?.onClick(false)
    }

    override fun onAdClose() {
        Logger.d("RedRewardAd", "onAdClose")
        callback?.onAdClose(rit)
        rewardCallback?.onClose(false)
    }

    override fun onVideoComplete() {
        Logger.d("RedRewardAd", "onVideoComplete")
        callback?.onVideoComplete(rit)
        rewardCallback?.onVideoComplete(false)
    }

    override fun onVideoError() {
        Logger.d("RedRewardAd", "onVideoError")
        callback?.onVideoError(rit)
        // The reward callback receives the error with the fixed code 90041 and the message
        // "onVideoError".
        rewardCallback?.onError(90041, "onVideoError", false)
    }

    override fun onSkippedVideo() {
        Logger.d("RedRewardAd", "onSkippedVideo")
        callback?.onSkippedVideo(rit)
        rewardCallback?.onSkip(false)
    }

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle) {
        Logger.d("RedRewardAd", "onRewardArrived:$isRewardValid")
        // The event callback gets the validity with amount 0 and an empty name, whatever the SDK
        // passed; the reward is granted only when valid.
        callback?.onRewardVerify(isRewardValid, 0, "", rit)
        if (isRewardValid) rewardCallback?.onReward(false)
    }

    /**
     * Left empty; reward handling happens in onRewardArrived.
     */
    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String, errorCode: Int, errorMsg: String) {
    }

}
