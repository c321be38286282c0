/*
 * Answers the page's "isAliPaySupport" bridge call with a single flag saying whether Alipay
 * payment can be used. handle gets a Context from the host's provider factory and fails with code
 * 0 if there is none. Otherwise it sets isSupport to true only when both the app-installed check
 * and the SDK-availability check pass.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.alipay.AlipayAuth
import com.alralin.nounsdk.proguard.alipay.AlipayAuthManager

class AliPaySupportMethod : XCoreBridgeMethod() {
    override fun getName(): String =
        "isAliPaySupport"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("isAliPaySupport", "$name called with params $params")

        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }

        // The && short-circuits, so the SDK check runs only when the app is found installed.
        val returnData = mutableMapOf<String, Any>().apply {
            put(
                "isSupport",
                AlipayAuth.isAlipayInstalled(context) && AlipayAuthManager.isAlipaySdkAvailable()
            )
        }
        onSuccess(callback, returnData, "success")
    }
}
