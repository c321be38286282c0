/*
 * Opens a QR-code scanner for a bridge call. It takes a Context from the provider factory, unwraps
 * it to an Activity and starts QrCode with an adapter that relays the outcome. If either step
 * yields null, the callback gets an error and no scan starts.
 */
package com.bytedance.ies.xbridge.mars.runtime.depend

import android.content.Context
import com.bytedance.ies.xbridge.base.runtime.depend.IHostOpenDepend
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ies.xbridge.utils.ContextUtils
import com.volcengine.mars.qrcode.QrCode

class HostScanCodeDepend : IHostOpenDepend {

    override fun scanCode(
        factory: XContextProviderFactory?,
        scanResultCallback: IHostOpenDepend.ScanResultCallback
    ) {
        val context = factory?.provideInstance(Context::class.java)
            ?: return scanResultCallback.onError("context is null")
        val activity = ContextUtils.getActivity(context) ?: return scanResultCallback.onError("context can not convert to activity")
        QrCode.execute(activity, ScanCallbackAdapter(scanResultCallback))
    }

    class ScanCallbackAdapter(private val scanResultCallback: IHostOpenDepend.ScanResultCallback) :
        QrCode.ScanCallback {
        /**
         * The code passes through unchanged, and a null message becomes an empty string.
         */
        override fun onScanResult(code: Int, message: String?) {
            scanResultCallback.onResult(code, message ?: "")
        }
    }
}
