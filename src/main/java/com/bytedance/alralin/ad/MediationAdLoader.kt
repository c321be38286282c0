package com.bytedance.alralin.ad

import android.app.Activity
import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger

class MediationAdLoader(val context: Context) : AdLoaderBase() {

    override fun preload(activity: Activity, callback: AdInteractionCallback?) {
        callback?.onRenderError(CODE_NOT_SUPPORT, MSG_NOT_SUPPORT)
    }

    override fun loadBannerAd(context: Activity, rit: String, userData: Map<String, String>, callback: IBannerAdCallback?) {
        Logger.e(TAG, "banner ad not supported, rit = $rit")
        callback?.onLoadFail(CODE_NOT_SUPPORT, MSG_NOT_SUPPORT)
    }

    override fun loadFullScreenAd(context: Activity, rit: String, userData: Map<String, String>, callback: IScreenAdCallback?) {
        Logger.e(TAG, "full screen ad not supported, rit = $rit")
        callback?.onFail(CODE_NOT_SUPPORT, MSG_NOT_SUPPORT)
    }

    override fun loadRewardAd(
        rit: String,
        width: Int,
        height: Int,
        userData: Map<String, String>,
        muted: Boolean,
        callback: RewardAdCallback?
    ) {
        Logger.e(TAG, "express ad not supported, rit = $rit")
        callback?.onError(CODE_NOT_SUPPORT, MSG_NOT_SUPPORT)
    }

    companion object {
        private const val TAG = "MediationAdLoader"
    }
}
