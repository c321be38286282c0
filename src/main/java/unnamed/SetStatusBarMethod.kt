/*
 * Handles the "luckycatSetStatusBar" bridge call by applying the requested text style and
 * background colour to the host activity's status bar, then reporting success or a code-0 failure
 * through the callback.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.ImmersedStatusBarHelper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.util.LinkedHashMap

class SetStatusBarMethod : XCoreBridgeMethod() {

    override fun getName(): String = "luckycatSetStatusBar"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")

        val textColor = params.getString("text_color")
        val bgColor = params.getString("bg_color")

        // A null activity skips the whole chain, and the trailing elvis then reports that the host
        // supplied none.
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        activity?.runCatching {
            // isDestroyed only exists from API 17, so older devices skip this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (isDestroyed) {
                    onFailure(callback, 0,"is destroyed")
                    // Returns from handle itself, so no success callback follows.
                    return
                }
            }

            // White text needs a dark status bar, black text a light one
            if ("white" == textColor) {
                ImmersedStatusBarHelper.setUseLightStatusBar(window, false)
            } else if ("black" == textColor) {
                ImmersedStatusBarHelper.setUseLightStatusBar(window, true)
            }

            // Color.parseColor throws on unrecognised strings; runCatching turns that into a
            // failure carrying its message.
            if (!TextUtils.isEmpty(bgColor)) {
                ImmersedStatusBarHelper.setStatusBarColor(this, Color.parseColor(bgColor))
            }
            onSuccess(callback, LinkedHashMap<String, Any>(),"success")
        }?.onFailure {
            // The elvis below only fires when activity was null, since onFailure returns a
            // non-null Result.
            onFailure(callback, 0,it.message ?: "")
        } ?: onFailure(callback,0, "activity not provided in host")

    }
}
