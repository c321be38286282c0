/*
 * Exposes a bridge call named "gotoAlipayDownloadPage" that opens the Alipay web page through
 * AlipayAuth, but only when a host Context is available and Alipay is not installed. Every path
 * ends in one onSuccess or onFailure: already installed, page opened, exception thrown, or no
 * context. All failures use code 0.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.alipay.AlipayAuth

class GotoAlipayDownloadPageMethod : XCoreBridgeMethod() {

    companion object {
        private const val TAG = "GotoAlipayDownloadPageMethod"
    }

    override fun getName(): String = "gotoAlipayDownloadPage"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("gotoAlipayDownloadPage", "$name called with params $params")
        contextProviderFactory?.provideInstance(Context::class.java)?.let { context ->
            if (AlipayAuth.isAlipayInstalled(context)) {
                onFailure(callback,0, "Alipay had been installed.")
                Logger.d(TAG,"Alipay already installed.")
                return
            }
            try {
                AlipayAuth.openAlipayViaWeb(context)
                // Success carries an empty map and the message "success".
                onSuccess(callback, LinkedHashMap<String,Any>(),"success")
                Logger.d(TAG,"goto alipay download page success.")
            } catch (throwable: Throwable) {
                onFailure(callback, 0, "Not found target activity.")
                Logger.d(TAG,"goto alipay download page failed. not found target activity.")
            }
            // Returning here keeps the no-context failure below from also being sent.
            return
        }
        onFailure(callback, 0, "context not provided in host")
    }
}
