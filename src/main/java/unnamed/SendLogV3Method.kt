/*
 * Relays an analytics event from the page to LuckyCatConfigManager.onAppLogEvent, with the params
 * map converted to JSON.
 */
package unnamed

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

public class SendLogV3Method : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        // The event name is passed on as read, with no check for emptiness.
        val eventName = params.getString("event_name")
        // Without a params map the event is dropped, yet the page is still told the call
        // succeeded.
        params.getMap("params")?.let {
            val eventParam = XReadableJSONUtils.xReadableMapToJSONObject(it)
            LuckyCatConfigManager.getInstance().onAppLogEvent(eventName, eventParam)
        }
        onSuccess(callback, mutableMapOf(), "success")
    }

    override fun getName(): String =
        "luckycatSendLogV3"
}
