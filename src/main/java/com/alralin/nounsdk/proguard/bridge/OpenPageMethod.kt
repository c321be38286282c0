package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger

class OpenPageMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatOpenPage"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val context = contextProviderFactory?.provideInstance(Context::class.java) ?: run {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val url = params.getString("url")
        if (url.isNullOrEmpty()) {
            onFailure(callback, 0, "url is empty")
            return
        }
        if (LuckyCatConfigManager.getInstance().openSchema(context, url)) {
            onSuccess(callback, mutableMapOf(), "success")
        } else {
            onFailure(callback, 0, "open page failed")
        }
    }
}
