package com.bytedance.alralin.ad

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdLoadCallback
import org.json.JSONArray
import org.json.JSONObject

abstract class AdLoaderBase {

    abstract fun preload(activity: Activity, callback: AdInteractionCallback?)

    abstract fun loadBannerAd(context: Activity, rit: String, userData: Map<String, String>, callback: IBannerAdCallback?)

    abstract fun loadFullScreenAd(context: Activity, rit: String, userData: Map<String, String>, callback: IScreenAdCallback?)

    abstract fun loadRewardAd(
        rit: String,
        width: Int,
        height: Int,
        userData: Map<String, String>,
        muted: Boolean,
        callback: RewardAdCallback?
    )

    open fun loadSplashAd2(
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
