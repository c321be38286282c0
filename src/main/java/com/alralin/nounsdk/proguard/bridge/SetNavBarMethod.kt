package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.graphics.Color
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger

class SetNavBarMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatSetNavBar"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val color = try {
            Color.parseColor(params.getString("color"))
        } catch (e: Exception) {
            onFailure(callback, 0, "color is invalid")
            return
        }
        activity.window?.navigationBarColor = color
        onSuccess(callback, mutableMapOf(), "success")
    }
}
