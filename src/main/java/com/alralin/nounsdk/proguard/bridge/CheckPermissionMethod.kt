/*
 * Answers the "luckycatCheckPermission" bridge call by reporting whether the host Activity holds a
 * requested permission. The name is read from params.data.permission. If PermissionStatus lists
 * the name as a group key, it is expanded into that group of system permissions, and the result is
 * checked through LuckyCatConfigManager against the Activity. The answer goes back as a single
 * "status" value.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONException

class CheckPermissionMethod : XCoreBridgeMethod() {
    override fun getName(): String =
        "luckycatCheckPermission"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")

        val data = params.getMap("data")
        val jsonObject = data?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }

        // optString gives an empty string when the key is absent, so the null test below only
        // catches a missing data map, while isEmpty catches a missing or empty key.
        val permission = jsonObject?.optString("permission")

        if (permission == null || TextUtils.isEmpty(permission)) {
            onFailure(callback, 0, "permission is null")
            return
        }
        val activity =
            contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        // A permission name may stand for a group of system permissions
        val permissions = if (PermissionStatus.permissionGroups().containsKey(permission)) {
            // The !! relies on containsKey having just found this key.
            PermissionStatus.permissionGroups()[permission]!!
        } else {
            // Any name not in the group table is checked as a one-element array holding the name
            // as given.
            arrayOf(permission)
        }

        val hasPermission =
            LuckyCatConfigManager.getInstance().hasPermissions(activity, permissions)

        val returnData = mutableMapOf<String, Any>().apply {
            try {
                // status is one of the two PermissionStatus values; if building it throws
                // JSONException, the reply is still sent, without a status entry.
                put(
                    "status",
                    if (hasPermission) PermissionStatus.grantedStatus() else PermissionStatus.deniedStatus()
                )
            } catch (e: JSONException) {
                Logger.e(e.toString())
            }
        }

        onSuccess(callback, returnData, "")
    }
}
