package com.alralin.nounsdk.proguard.bridge

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

class UpdateRedDotMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatUpdateRedDot"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val scene = params.getString("scene")
        if (scene.isNullOrEmpty()) {
            onFailure(callback, 0, "scene is empty")
            return
        }
        val result = XReadableJSONUtils.xReadableMapToJSONObject(params.getMap("data"))
        LuckyCatConfigManager.getInstance().updateRedDot(scene, result)
        onSuccess(callback, mutableMapOf(), "success")
    }
}
