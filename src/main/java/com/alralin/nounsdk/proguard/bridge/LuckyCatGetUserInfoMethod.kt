/*
 * Exposes "luckycatGetUserInfo", which reads the uid from LuckyCatConfigManager and always reports
 * it as success in a one-entry map keyed "uid". It ignores the params and the platform type.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

class LuckyCatGetUserInfoMethod : XCoreBridgeMethod() {

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "luckycatGetUserInfo")
        // The uid goes into the map as is, not converted to a String as the debug-info call does.
        val uid =
            LuckyCatConfigManager.getInstance().uid

        val result = linkedMapOf<String, Any>(
            "uid" to uid
        )

        onSuccess(callback, result, "success")
    }

    override fun getName(): String {
        return "luckycatGetUserInfo"
    }
}
