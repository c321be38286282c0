/*
 * Answers the "isWechatPaySupport" bridge call with whether WeChat is installed, as reported by
 * WechatAppStore for the host Context. A missing Context fails with code 0. The reply also carries
 * a fixed openSdkVersion string naming the WeChat open SDK artifact; it is a constant, not read
 * from the linked library.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatAppStore
import com.bytedance.ug.sdk.luckycat.utils.Logger

class WechatPaySupportMethod : XCoreBridgeMethod() {

    override fun getName(): String =
        "isWechatPaySupport"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("WXAuth", "$name called with params $params")

        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val store = WechatAppStore.getStore(context)

        val returnData = mutableMapOf<String, Any>().apply {
            put("isSupport", store.isWechatInstalled())
            put("openSdkVersion", "com.tencent.mm.opensdk:wechat-sdk-android:6.8.0")
        }
        onSuccess(callback, returnData, "success")
    }
}
