/*
 * Handles "luckycatHideLoading" by dismissing the loading view kept in LoadingViewHolder, clearing
 * that slot and replying success. When no view is held, the safe call skips the dismiss, so
 * repeated calls still succeed.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

class HideLoadingMethod : XCoreBridgeMethod() {
    override fun getName(): String =
        "luckycatHideLoading"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        LoadingViewHolder.loadingView?.dismiss()
        LoadingViewHolder.loadingView = null
        onSuccess(callback, mutableMapOf(), "success")
    }
}
