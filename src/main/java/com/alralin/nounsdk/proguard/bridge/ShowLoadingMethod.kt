package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.view.loading.LoadingDialog
import com.bytedance.ug.sdk.luckycat.utils.Logger

class ShowLoadingMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatShowLoading"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        LoadingViewHolder.loadingView?.dismiss()
        val dialog = LoadingDialog(params.getString("title") ?: "", activity)
        LoadingViewHolder.loadingView = dialog
        dialog.show()
        onSuccess(callback, mutableMapOf(), "success")
    }
}
