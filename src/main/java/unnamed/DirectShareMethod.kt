/*
 * Shares content straight from the page. The data map becomes a ShareInfo, the config manager
 * shares it through the host-supplied Activity, and the boolean result picks the success or
 * failure callback. An Activity is required before the data is read.
 */
package unnamed

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.model.ShareInfo
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

public class DirectShareMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val activity =
            contextProviderFactory?.provideInstance(Activity::class.java) ?: run {
                onFailure(callback, 0, "activity not provided in host")
                return
            }

        params.getMap("data")?.let {
                val data = XReadableJSONUtils.xReadableMapToJSONObject(it)
                // If the conversion returns null, this let yields null, so the outer elvis also
                // answers "data empty".
                data?.let {
                    val shareInfo = ShareInfo.extract(data)
                    // A false result only reports "failed"; no reason is passed back.
                    val result = LuckyCatConfigManager.getInstance().share(activity, shareInfo)
                    if (result) {
                        onSuccess(callback, mutableMapOf(), "success")
                    } else {
                        onFailure(callback, 0, "failed")
                    }
                }

            } ?: onFailure(callback, 0, "data empty")



    }

    override fun getName(): String =
        "luckycatDirectShare"
}
