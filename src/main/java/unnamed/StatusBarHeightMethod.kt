/*
 * Returns the status bar height to the page as status_bar_height, measured by
 * ImmersedStatusBarHelper against the config manager's context. It needs nothing from the params
 * or the context provider.
 */
package unnamed

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.ImmersedStatusBarHelper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

public class StatusBarHeightMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        // Any exception from the measurement becomes a failure callback carrying its message, or
        // an empty message when it has none.
        runCatching {
            val map = mutableMapOf<String, Any>()
            val statusBarHeight = ImmersedStatusBarHelper.getStatusBarHeight(
                LuckyCatConfigManager.getInstance().context, false
            )
            map["status_bar_height"] = statusBarHeight
            onSuccess(callback, map, "success")
        }.onFailure {
            onFailure(callback, 0, it.message ?: "")
        }

    }

    override fun getName(): String =
        "luckycatGetStatusBarHeight"
}
