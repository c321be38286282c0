package com.alralin.nounsdk.proguard.bridge

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger

class CopyTextMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatCopyText"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val context = contextProviderFactory?.provideInstance(Context::class.java) ?: run {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val text = params.getString("text")
        if (text.isNullOrEmpty()) {
            onFailure(callback, 0, "text is empty")
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: run {
            onFailure(callback, 0, "clipboard not available")
            return
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("luckycat", text))
        onSuccess(callback, mutableMapOf(), "success")
    }
}
