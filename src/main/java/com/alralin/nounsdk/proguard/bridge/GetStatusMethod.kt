package com.alralin.nounsdk.proguard.bridge

import com.alralin.nounsdk.proguard.browser.BrowserPage
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger

class GetStatusMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatGetStatus"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val page = contextProviderFactory?.provideInstance(BrowserPage::class.java)
        val data = mutableMapOf<String, Any>(
            "is_login" to if (LuckyCatConfigManager.getInstance().isLoggedIn) 1 else 0,
            "page_is_attach" to (page?.isAttached() ?: false),
            "page_visibility" to (page?.getVisibilityState() ?: 0)
        )
        onSuccess(callback, data, "success")
    }
}
