package com.bytedance.alralin.ad

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.alralin.nounsdk.proguard.ad.AdRewardLoader
import com.alralin.nounsdk.proguard.ad.RewardLoadListener
import com.alralin.nounsdk.proguard.ad.RewardResultCallback
import com.bytedance.alralin.reward.api.EcpmInfo
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd
import org.json.JSONObject

class OhayooAdController(
    context: Context,
    codeId: String,
    private val eventCallback: AbsExcitingAdEventCallback?
) : AdRewardLoader(context, codeId) {

    private var rewardVideoAd: LGMediationAdRewardVideoAd? = null

    override fun reset() {
        super.reset()
        rewardVideoAd = null
    }

    override fun loadAd(rit: String, paramsMap: Map<String, String>?, loadListener: RewardLoadListener?) {
        Logger.d(TAG, "load rit = $rit")
        val activity = context as? Activity
        if (activity == null) {
            loadListener?.onLoadError(90044, "need activity context")
            return
        }
        if (isLoading) {
            loadListener?.onLoadError(90043, "loading")
            return
        }
        if (rewardVideoAd != null) {
            loadListener?.onLoaded(true)
            return
        }
        reset()
        isLoading = true
        val dto = LGMediationAdRewardVideoAdDTO()
        dto.context = activity
        dto.codeID = rit
        dto.mediaExtra = buildUserData(paramsMap)
        eventCallback?.onClickShowAd(rit)
        loadStartTime = SystemClock.elapsedRealtime()
        LGMediationAdServiceImpl.getInstance().loadRewardAd(activity, dto, object : LGMediationAdService.MediationRewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Logger.e(TAG, "onError: $code $message")
                reset()
                loadListener?.onLoadError(code, message)
                eventCallback?.onError(code, message)
            }

            override fun onRewardVideoAdLoad(ad: LGMediationAdRewardVideoAd) {
                isLoading = false
                rewardVideoAd = ad
                loadedTime = SystemClock.elapsedRealtime()
                loadListener?.onLoaded(false)
                eventCallback?.onRewardVideoAdLoad(rit)
            }

            override fun onRewardVideoCached(ad: LGMediationAdRewardVideoAd) {
                eventCallback?.onRewardVideoCached(rit)
                if (ad == rewardVideoAd) {
                    isCached = true
                    cachedTime = SystemClock.elapsedRealtime()
                }
            }
        })
    }

    override fun show(rit: String, context: Context?, resultCallBack: RewardResultCallback?) {
        val ad = rewardVideoAd
        if (context !is Activity || ad == null) {
            Logger.e(TAG, "show failed, rit = $rit, ad loaded = ${ad != null}")
            resultCallBack?.onError(90044, "ad not ready", false)
            return
        }
        ad.setInteractionCallback(object : LGMediationAdRewardVideoAd.InteractionCallback {
            override fun onRewardedAdShow(adInfo: String?) {
                val ecpm = ad.ecpm
                val ecpmInfo = ecpm?.preEcpm?.takeIf { it.isNotEmpty() }?.let {
                    EcpmInfo(ecpm.adnName ?: "", it, ecpm.adNetworkRitId ?: "", ecpm.ritType ?: "")
                }
                resultCallBack?.onShow(JSONObject(), false, ecpmInfo)
                eventCallback?.onAdShow(rit)
            }

            override fun onRewardedAdShowFail(code: Int, message: String?) {
                resultCallBack?.onError(code, message, false)
            }

            override fun onRewardClick() {
                eventCallback?.onAdVideoBarClick(rit)
                resultCallBack?.onClick(false)
            }

            override fun onRewardedAdClosed() {
                eventCallback?.onAdClose(rit)
                resultCallBack?.onClose(false)
            }

            override fun onVideoComplete() {
                eventCallback?.onVideoComplete(rit)
                resultCallBack?.onVideoComplete(false)
            }

            override fun onVideoError() {
                eventCallback?.onVideoError(rit)
                resultCallBack?.onError(90041, "onVideoError", false)
            }

            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Float, rewardName: String?) {
                eventCallback?.onRewardVerify(rewardVerify, rewardAmount.toInt(), rewardName ?: "", rit)
                if (rewardVerify) {
                    resultCallBack?.onReward(false)
                }
            }

            override fun onSkippedVideo() {
                eventCallback?.onSkippedVideo(rit)
                resultCallBack?.onSkip(false)
            }
        })
        ad.showRewardAd(context)
        reset()
    }

    companion object {
        private const val TAG = "OhayooAdController"
    }
}
