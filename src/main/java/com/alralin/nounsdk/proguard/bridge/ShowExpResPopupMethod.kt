package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.app.AlertDialog
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger

class ShowExpResPopupMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatShowExpResPopup"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val title = params.getString("title")
        if (title.isNullOrEmpty()) {
            onFailure(callback, 0, "title is empty")
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(params.getString("hint") ?: "")
            .setPositiveButton(android.R.string.ok, null)
            .show()
        onSuccess(callback, mutableMapOf(), "success")
    }
}
