/*
 * Passes the page's scene and status straight to LuckyCatConfigManager.activate and replies with
 * an empty success map. No values are checked before the call.
 */
package unnamed

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

public class LuckyCatActivateMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val scene = params.getString("scene")
        val status = params.getInt("status")
        LuckyCatConfigManager.getInstance().activate(scene, status)
        // The reply carries no result from activate; the page only learns that the call returned.
        onSuccess(callback, mutableMapOf(), "success")
    }

    override fun getName(): String =
        "luckycatActivate"

}
