/*
 * Exposes "luckycatGetDebugInfos", which gathers the uid, device id, oaid, debug flag, and SDK and
 * plugin version names from LuckyCatConfigManager and LuckyCatSDK. It hands these values to
 * reportDebugInfo. That helper builds an ordered map and reports it as success when its type
 * argument is 1. Since handle always passes 1, the failure branch with an empty map is not reached
 * from this class.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONException

class LuckyCatGetDebugInfosMethod : XCoreBridgeMethod() {

    override fun getName(): String {
        return "luckycatGetDebugInfos"
    }

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType,
    ) {
        // The uid is converted with toString so it fits the String parameter of reportDebugInfo.
        val uid =
            LuckyCatConfigManager.getInstance().uid.toString()
        val did =
            LuckyCatConfigManager.getInstance().deviceId
        val oaid =
            LuckyCatConfigManager.getInstance().oaid
        val sdkVersion = LuckyCatSDK.VERSION_NAME
        val debug = LuckyCatConfigManager.getInstance().isDebug
        val pluginVersion = LuckyCatSDK.getPluginVersionName()

        reportDebugInfo(
            this, callback, 1, uid, did, oaid, sdkVersion, pluginVersion, debug
        )
    }

    /**
     * The bridge method to answer through is passed in as a parameter, and onSuccess or onFailure
     * is called on that object.
     */
    private fun reportDebugInfo(
        that: XCoreBridgeMethod,
        callback: XBridgeMethod.Callback,
        type: Int,
        uid: String,
        did: String,
        oaid: String,
        sdkVersion: String,
        sdkPluginVersion: String,
        debug: Boolean,
    ) {
        // A LinkedHashMap keeps insertion order, so the result keys appear in the order they are
        // put below.
        val resultMap = linkedMapOf<String, Any>()
        try {
            resultMap.apply {
                put("uid", uid)
                put("did", did)
                put("oaid", oaid)
                put("luckycat_version", sdkVersion)
                put("debug", debug)
                put("luckycat_plugin_version", sdkPluginVersion)
            }
        } catch (e: JSONException) {
            Logger.e(e.toString())
        }
        // a code of 1 means success
        if (type == 1) {
            that.onSuccess(callback, resultMap, "success")
        } else {
            // Any type other than 1 becomes the failure code, with the message "failed".
            that.onFailure(callback, type, "failed", LinkedHashMap<String, Any>())
        }
    }
}
