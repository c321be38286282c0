package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.LuckycatJsBridgeHelper
import com.bytedance.ug.sdk.luckycat.utils.Logger

class PageVisibilityMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatPageVisibility"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val helper = contextProviderFactory?.provideInstance(LuckycatJsBridgeHelper::class.java) ?: run {
            onFailure(callback, 0, "page not provided in host")
            return
        }
        onSuccess(callback, mutableMapOf<String, Any>("visible" to helper.isPageActive()), "success")
    }
}
