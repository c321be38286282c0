package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger

class OpenUrlMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatOpenUrl"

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
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            onSuccess(callback, mutableMapOf(), "success")
        } catch (e: Exception) {
            onFailure(callback, 0, "no app can open $url")
        }
    }
}
