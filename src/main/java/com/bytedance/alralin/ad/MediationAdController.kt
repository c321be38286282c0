package com.bytedance.alralin.ad

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.alralin.nounsdk.proguard.ad.AdRewardLoader
import com.alralin.nounsdk.proguard.ad.RewardLoadListener
import com.alralin.nounsdk.proguard.ad.RewardResultCallback
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.ug.sdk.luckycat.utils.Logger

class MediationAdController(
    context: Context,
    codeId: String,
    private val eventCallback: AbsExcitingAdEventCallback?
) : AdRewardLoader(context, codeId) {

    private var rewardVideoAd: TTRewardVideoAd? = null

    override fun reset() {
        super.reset()
        rewardVideoAd = null
    }

    override fun loadAd(rit: String, paramsMap: Map<String, String>?, loadListener: RewardLoadListener?) {
        Logger.d(TAG, "load rit = $rit")
        if (isLoading) {
            loadListener?.onLoadError(90043, "loading")
            return
        }
        if (rewardVideoAd != null && isCacheValid()) {
            loadListener?.onLoaded(true)
            return
        }
        reset()
        isLoading = true
        val adSlot = AdSlot.Builder()
            .setCodeId(rit)
            .setSupportDeepLink(true)
            .setUserData(buildUserData(paramsMap))
            .setOrientation(1)
            .build()
        eventCallback?.onClickShowAd(rit)
        loadStartTime = SystemClock.elapsedRealtime()
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Logger.e(TAG, "onError: $code $message")
                reset()
                loadListener?.onLoadError(code, message)
                eventCallback?.onError(code, message)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                isLoading = false
                rewardVideoAd = ad
                expirationTimestamp = ad.expirationTimestamp
                loadedTime = SystemClock.elapsedRealtime()
                loadListener?.onLoaded(false)
                eventCallback?.onRewardVideoAdLoad(rit)
            }

            override fun onRewardVideoCached() {
                Logger.d(TAG, "onRewardVideoCached")
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd) {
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
        ad.setRewardAdInteractionListener(RedRewardAdListener(ad, resultCallBack, eventCallback, rit))
        ad.showRewardVideoAd(context)
        reset()
    }

    companion object {
        private const val TAG = "MediationAdController"
    }
}
