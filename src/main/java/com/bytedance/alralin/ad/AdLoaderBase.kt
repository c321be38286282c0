package com.bytedance.alralin.ad

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdLoadCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONArray
import org.json.JSONObject

/** An ad loader; each kind of ad that a loader does not override answers "not support". */
abstract class AdLoaderBase {

    open fun preload(activity: Activity, callback: AdInteractionCallback?) {
        callback?.onRenderError(CODE_NOT_SUPPORT, MSG_NOT_SUPPORT)
    }

    open fun loadBannerAd(context: Activity, rit: String, userData: Map<String, String>, callback: IBannerAdCallback?) {
        Logger.e(javaClass.simpleName, "banner ad not supported, rit = $rit")
        callback?.onLoadFail(CODE_NOT_SUPPORT, MSG_NOT_SUPPORT)
    }

    open fun loadFullScreenAd(context: Activity, rit: String, userData: Map<String, String>, callback: IScreenAdCallback?) {
        Logger.e(javaClass.simpleName, "full screen ad not supported, rit = $rit")
        callback?.onFail(CODE_NOT_SUPPORT, MSG_NOT_SUPPORT)
    }

    open fun loadRewardAd(
        rit: String,
        width: Int,
        height: Int,
        userData: Map<String, String>,
        muted: Boolean,
        callback: RewardAdCallback?
    ) {
        Logger.e(javaClass.simpleName, "express ad not supported, rit = $rit")
        callback?.onError(CODE_NOT_SUPPORT, MSG_NOT_SUPPORT)
    }

    open fun loadSplashAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        timeout: Long,
        width: Int,
        height: Int,
        callback: ISplashAdLoadCallback
    ) {
        callback.onLoadFail(CODE_NOT_SUPPORT)
    }

    protected fun Map<String, String>.extrasToJson(): String {
        val array = JSONArray()
        for ((key, value) in this) {
            array.put(JSONObject().put("name", key).put("value", value))
        }
        return array.toString()
    }

    companion object {
        const val CODE_NOT_SUPPORT = 90045
        const val MSG_NOT_SUPPORT = "not support"
    }
}
