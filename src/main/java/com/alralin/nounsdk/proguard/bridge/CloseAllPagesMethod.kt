package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.browser.BrowserPageStack
import com.bytedance.ug.sdk.luckycat.utils.Logger

class CloseAllPagesMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatCloseAllPages"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        onSuccess(callback, mutableMapOf(), "success")
        BrowserPageStack.finishAll()
    }
}
