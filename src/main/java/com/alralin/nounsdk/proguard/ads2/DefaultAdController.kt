package com.alralin.nounsdk.proguard.ads2

import android.content.Context
import com.alralin.nounsdk.proguard.ad.AdRewardLoader
import com.alralin.nounsdk.proguard.ad.RewardLoadListener
import com.alralin.nounsdk.proguard.ad.RewardResultCallback

/**
 * The controller of a slot no ad SDK serves: loading and showing fail.
 */
class DefaultAdController(context: Context?, tag: String?) : AdRewardLoader(context, tag) {

    override fun loadAd(rit: String?, paramsMap: Map<String, String>?, loadListener: RewardLoadListener?) {
        loadListener?.onLoadError(ERROR_NO_AD_SDK, "no ad sdk for rit $rit")
    }

    override fun show(rit: String?, context: Context?, resultCallBack: RewardResultCallback?) {
        resultCallBack?.onError(ERROR_NO_AD_SDK, "no ad sdk for rit $rit", false)
    }

    companion object {
        const val ERROR_NO_AD_SDK = 90040
    }
}
