/*
 * Bridge handler that shows a toast with page-supplied text through LuckyCatConfigManager. It
 * replies with success once the toast call returns, or fails with code 0 when the host supplies no
 * Context.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

class ToastMethod : XCoreBridgeMethod() {
    override fun getName(): String =
        "luckycatToast"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context != null) {
            // The text is declared nullable and passed to showToast without a default, so any null
            // handling rests with showToast.
            val text: String? = params.getString("text")
            LuckyCatConfigManager.getInstance().showToast(context, text)
            onSuccess(callback, mutableMapOf(), "success")
        } else {
            onFailure(callback, 0, "context not provided in host")
        }
    }
}
