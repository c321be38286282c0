/*
 * Handles the "nounClose" bridge call by closing the host Activity. It gets the Activity from the
 * context provider, reports success to the caller, then finishes the Activity unless it is already
 * finishing or destroyed. Any exception is reported back as a failure with code 0.
 */
package com.alralin.nounsdk.proguard.bridge3

import android.app.Activity
import android.os.Build

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

class BrowserCloseMethod : XCoreBridgeMethod() {

    override fun getName(): String = "nounClose"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        try {
            val activity = contextProviderFactory?.provideInstance(Activity::class.java)

            if (activity == null) {
                onFailure(callback, 0, "activity not provided in host")
                return
            }

            // isDestroyed only exists from API 17, so on older devices the Activity is treated as
            // not destroyed.
            val isDestroyed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activity.isDestroyed
            } else false

            val data = mutableMapOf<String, Any?>()
            
            // Success is sent with an empty data map before finish() is called.
            onSuccess(callback, data, "browser close")
            if (!activity.isFinishing && !isDestroyed) {
                activity.finish()
            }
        } catch (e: Throwable) {
            onFailure(callback, 0, e.toString())
        }
    }
}
