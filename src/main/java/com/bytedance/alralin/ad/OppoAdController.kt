package com.bytedance.alralin.ad

import android.content.Context
import com.alralin.nounsdk.proguard.ad.AdRewardLoader
import com.alralin.nounsdk.proguard.ad.RewardLoadListener
import com.alralin.nounsdk.proguard.ad.RewardResultCallback
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger

class OppoAdController(
    context: Context?,
    codeId: String,
    private val eventCallback: AbsExcitingAdEventCallback?
) : AdRewardLoader(context, codeId) {

    override fun loadAd(rit: String, paramsMap: Map<String, String>?, loadListener: RewardLoadListener?) {
        Logger.e(TAG, "reward video is not supported by the oppo ad sdk, rit = $rit")
        loadListener?.onLoadError(AdLoaderBase.CODE_NOT_SUPPORT, AdLoaderBase.MSG_NOT_SUPPORT)
        eventCallback?.onError(AdLoaderBase.CODE_NOT_SUPPORT, AdLoaderBase.MSG_NOT_SUPPORT)
    }

    override fun show(rit: String, context: Context?, resultCallBack: RewardResultCallback?) {
        resultCallBack?.onError(AdLoaderBase.CODE_NOT_SUPPORT, AdLoaderBase.MSG_NOT_SUPPORT, false)
    }

    companion object {
        private const val TAG = "OppoAdController"
    }
}
