package com.alralin.nounsdk.proguard.bridge4

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.core.base.DramaNavigator

/**
 * JSBridge Method: 打开一个schema
 *
 * host 为 "noun" 的 schema 由应用内处理，其余交给浏览器服务打开
 */
class OpenSchemaMethod : XCoreBridgeMethod() {
    
    override fun getName(): String = "nounOpenSchema"
    
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        
        val schema = params.getString("schema")

        // TextUtils.isEmpty covers both a missing schema value and an empty one.
        if (TextUtils.isEmpty(schema)) {
            onFailure(callback, 0, "failed")
            return
        }
        val activity = getContextProviderFactory()?.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val uri = Uri.parse(schema)?.takeIf { it.host == "noun" }
        // When the host is not noun, uri is null and the browser service is tried. If that service
        // is unavailable, status falls back to false and the call fails.
        val status = uri?.let { DramaNavigator.handleSchemeUrl(activity, schema) } ?:
                RewardSDK.browserService()?.openSchema(activity, schema) ?: false

        if (status) {
            onSuccess(callback, mutableMapOf<String, Any>(), "success")
        } else {
            onFailure(callback, 0, "failed")
        }
    }
}
