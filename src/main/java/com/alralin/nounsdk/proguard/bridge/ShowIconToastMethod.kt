package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent
import com.bytedance.ug.sdk.luckycat.utils.Logger

class ShowIconToastMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatShowIconToast"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val context = contextProviderFactory?.provideInstance(Context::class.java) ?: run {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val title = params.getString("title")
        if (title.isNullOrEmpty()) {
            onFailure(callback, 0, "title is empty")
            return
        }
        val content = ToastContent(
            params.getString("icon") ?: "",
            params.getInt("icon_type"),
            title,
            params.getString("subtitle") ?: "",
            params.getInt("duration")
        )
        LuckyCatConfigManager.getInstance().showLuckyCatToast(context, content)
        onSuccess(callback, mutableMapOf(), "success")
    }
}
