/*
 * Exposes a JS bridge call that starts a rewarded ("exciting") video ad from the page's "data"
 * map. It resolves the activity and webview, converts "data" to a JSONObject and requires a
 * non-empty "ad_rit". It then hands the ad to LuckyCatConfigManager together with a
 * RewardVideoAdCallback bound to the webview. The bridge callback is answered with success at
 * once. Reward results reach the page later as webview events, not through this callback.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

class RewardVideoAdMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")

        // The activity is checked first, so a missing activity is reported before any problem with
        // the input.
        val activity = getContextProviderFactory()?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        val map = params.getMap("data")
        // A missing "data" map gives null here, which is rejected below.
        val paramsObject: JSONObject? = if (map != null) {
            XReadableJSONUtils.xReadableMapToJSONObject(map)
        } else null

        // The webview check comes before input validation, so a missing webview is reported even
        // when "data" is also empty.
        val webview = getContextProviderFactory()
            ?.provideInstance(IViewListener::class.java)
            ?.webview ?: run {
            onFailure(callback, 0, "webview not provided in host")
            return
        }

        // Empty input fails with status 2 and error_code 90031.
        if (paramsObject == null) {
            onFailure(
                callback, 2, "data empty", mutableMapOf<String, Any>(
                    "error_code" to 90031,
                    "error_msg" to "input_params_empty"
                )
            )
            return
        }

        // With a default of "", both an absent and an empty ad_rit fail here, with status 3 and
        // error_code 90012.
        val adRit = paramsObject.optString("ad_rit", "")
        if (TextUtils.isEmpty(adRit)) {
            onFailure(
                callback, 3, "failed", mutableMapOf<String, Any>(
                    "error_code" to 90012,
                    "error_msg" to "input_params_empty"
                )
            )
            return
        }

        // The same paramsObject goes both to the ad request and to the callback, which later
        // writes ecpm keys into it.
        LuckyCatConfigManager.getInstance().apply {
            startExcitingVideoAd(
                activity,
                adRit,
                paramsObject,
                "task",
                RewardVideoAdCallback(paramsObject, webview)
            )
        }

        // This success only means the ad was requested; whether it is rewarded arrives later
        // through RewardVideoAdCallback events.
        onSuccess(callback, mutableMapOf<String, Any>("is_new_version" to true), "success")
    }

    override fun getName(): String {
        return "luckycatShowRewardVideoAd"
    }
}
