/*
 * Reports the version and enabled state of each package name the page lists, using the package
 * manager of a host-supplied Context. The array is converted to JSON, and each name maps to a
 * small object under apps_info. A lookup problem for one name only marks that name as not
 * installed, while any other exception fails the whole call through runCatching. A missing
 * pkg_list fails at once, but a conversion that yields null still succeeds with an empty map.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

public class CheckAppsInfoMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val context = contextProviderFactory?.provideInstance(Context::class.java) ?: run {
            onFailure(callback, 0, "context not provided in host")
            return
        }

        params.getArray("pkg_list")?.let {
            val packagesList = XReadableJSONUtils.xReadableArrayToJSONArray(it)
            runCatching {

                val map = mutableMapOf<String, Any>()
                packagesList?.let {
                    val data = JSONObject()
                    for (i in 0 until it.length()) {
                        val info = JSONObject()
                        val pkgName = it.getString(i)
                        // Empty names skip the lookup but are still stored, with an empty object.
                        if (!TextUtils.isEmpty(pkgName)) {
                            try {
                                val appInfo =
                                    context.packageManager.getPackageInfo(pkgName, 0)
                                if (appInfo != null) {
                                    // longVersionCode exists from API 28 (P); older releases only
                                    // have the int versionCode.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        info.put("version_code", appInfo.longVersionCode)
                                    } else {
                                        info.put("version_code", appInfo.versionCode)
                                    }
                                    info.put("version_name", appInfo.versionName)
                                    // An app that is installed but disabled reports is_install 0
                                    // while still carrying its version fields.
                                    info.put(
                                        "is_install",
                                        if (appInfo.applicationInfo.enabled) 1 else 0
                                    )

                                } else {
                                    info.put("is_install", 0)
                                }
                            } catch (e: Exception) {
                                info.put("is_install", 0)
                            }

                        }
                        data.put(pkgName, info)
                    }
                    map["apps_info"] = data
                }
                onSuccess(callback, map, "success")
            }.onFailure {
                onFailure(callback, 0, it.message ?: "")
            }
        } ?: onFailure(callback, 0, "pkg_list is empty")

    }

    override fun getName(): String =
        "luckycatCheckAppsInfo"
}
