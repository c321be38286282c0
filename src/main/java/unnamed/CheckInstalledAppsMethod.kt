/*
 * Tells the page which of the listed packages are installed, as a JSON object under apps_installed
 * that maps each entry to 1 or 0. The check for each entry is handed to ToolUtils, except for the
 * one scheme entry covered by the comment below. An exception anywhere in the loop fails the whole
 * call through runCatching, and a missing pkg_list fails before any work is done.
 */
package unnamed

import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.api.utils.ToolUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.alipay.AlipayAuth
import org.json.JSONObject

public class CheckInstalledAppsMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        params.getArray("pkg_list")?.let {
            val pkgList = XReadableJSONUtils.xReadableArrayToJSONArray(it)
            runCatching {
                val map = mutableMapOf<String, Any>()
                pkgList?.let {
                    val data = JSONObject()
                    // A name listed twice keeps one key, because the later put overwrites the
                    // earlier one with the same answer.
                    for (i in 0 until it.length()) {
                        val pkg = it.getString(i)
                        // The Alipay scheme entry is answered by the Alipay helper instead of a package lookup
                        val installed = when {
                            TextUtils.equals(pkg, "alipays://platformapi/startApp") -> AlipayAuth.isAlipayInstalled(InnerManager.getContext())
                            else -> ToolUtils.isInstalledApp(pkg)
                        }
                        data.put(pkg, if (installed) 1 else 0)
                    }
                    map["apps_installed"] = data
                }
                // Reached with an empty map when the array converts to null.
                onSuccess(callback, map, "success")
            }.onFailure {
                onFailure(callback, 0, it.message ?: "")
            }
        } ?: onFailure(callback, 0, "pkg_list is empty")

    }

    override fun getName(): String =
        "luckycatCheckInstalledApps"
}
