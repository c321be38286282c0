/*
 * Handles "luckycatWebPageReady", which the page calls to report its load state, and passes that
 * state to the host's IViewListener. getAccess marks the method PUBLIC. The is_ready flag and an
 * fcp value from params.data go together to updatePageState, and the call fails with code 0 when
 * no listener is provided.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.utils.Logger

class WebPageReadyMethod : XCoreBridgeMethod() {
    override fun getName(): String =
        "luckycatWebPageReady"

    override fun getAccess(): XBridgeMethod.Access =
        XBridgeMethod.Access.PUBLIC

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.i(
            "js-bridge", "luckycatWebPageReady"
        )
        val viewListener = contextProviderFactory?.provideInstance(IViewListener::class.java)
        if (viewListener == null) {
            onFailure(
                callback,
                0,
                "viewListener not provided in host"
            )
            return
        }
        val ready = params.getBoolean("is_ready")
        val data = params.getMap("data")
        val jsonObject = data?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        // fcp falls back to 0 when data is absent, and optLong also gives 0 when the key is
        // missing or cannot be read as a number.
        val fcp = if (data != null && jsonObject != null) {
            jsonObject.optLong("fcp")
        } else 0L

        viewListener.updatePageState(ready, fcp)

        System.currentTimeMillis()
        Logger.d(name, "page ready  = $ready")

        onSuccess(callback, mutableMapOf(), "success")
    }
}
