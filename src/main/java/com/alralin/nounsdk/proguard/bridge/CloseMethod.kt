/*
 * Handles the "luckycatClose" bridge call, which closes the screen hosting the page. It needs both
 * an Activity and an IViewListener from the host and fails with code 0 if either is missing. The
 * listener may intercept the close, and then the call succeeds with "task tab close" and nothing
 * is finished. Otherwise the call replies "browser close" and then finishes the Activity, unless
 * it is already finishing or destroyed.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.os.Build
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener

class CloseMethod : XCoreBridgeMethod() {
    override fun getName(): String =
        "luckycatClose"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        try {
            val activity =
                contextProviderFactory?.provideInstance(Activity::class.java)

            if (activity == null) {
                onFailure(callback, 0, "activity not provided in host")
                return
            }

            val viewListener =
                contextProviderFactory?.provideInstance(IViewListener::class.java)

            if (viewListener == null) {
                onFailure(
                    callback,
                    0,
                    "viewListener not provided in host"
                )
                return

            }

            // A true result from interceptClose ends the call here and leaves the Activity open.
            if (viewListener.interceptClose()) {
                onSuccess(callback, mutableMapOf(), "task tab close")
                return
            }

            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older devices
            // the Activity always counts as not destroyed.
            val destroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed
            // The success reply is sent before finish(), while the Activity still exists.
            onSuccess(callback, mutableMapOf(), "browser close")

            if (!activity.isFinishing && !destroyed) {
                activity.finish()
            }

        } catch (e: Throwable) {
            // Any throwable in the steps above becomes a failure reply with code 0 and the
            // exception's text.
            onFailure(callback, 0, e.toString())
        }
    }
}
