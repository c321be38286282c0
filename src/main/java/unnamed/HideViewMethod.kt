/*
 * Lets the page hide a view in the host browser by passing its "view" string to
 * LuckyCatBrowserActivity.hideView. It needs an Activity from the context provider, and that
 * Activity must be a LuckyCatBrowserActivity; any other Activity gets a failure.
 */
package unnamed

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger

public class HideViewMethod : XCoreBridgeMethod() {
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

        (activity as? LuckyCatBrowserActivity)?.run {
            hideView(params.getString("view"))
            // Success is reported as soon as hideView returns, without checking what was hidden.
            onSuccess(callback, mutableMapOf(), "success")
        } ?: run {
            onFailure(callback, 0, "not LuckyCatBrowserActivity")
        }
    }

    override fun getName(): String =
        "luckycatHideView"
}
