/*
 * Bridge method awardToast that shows the page-supplied text as a toast through
 * LuckyCatConfigManager, using a Context resolved from the host.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.text.TextUtils

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

class AwardToastMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if(context == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val text = params.getString("text")
        // A null or empty text skips the toast but still answers success with an empty map; only a
        // missing Context gives a failure.
        if (!TextUtils.isEmpty(text)) {
            LuckyCatConfigManager.getInstance().showToast(context, text)
        }
        onSuccess(callback, LinkedHashMap(), "success")
    }

    override fun getName(): String {
        return "awardToast"
    }
}
