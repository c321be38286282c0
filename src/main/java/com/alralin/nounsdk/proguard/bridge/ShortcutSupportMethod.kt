/*
 * Answers the "isSupportShortcut" bridge call by asking ShortcutHelper about the
 * "luckyCatShortcut" id and reporting the result. The reply always carries the raw status as code,
 * the device SDK level as osVersion, and an isSupport flag.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.os.Build
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.calendar.ShortcutHelper

class ShortcutSupportMethod : XCoreBridgeMethod() {

    private val methodName = "isSupportShortcut"

    override fun getName(): String =
        methodName

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")

        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }

        val shortcutStatus = ShortcutHelper.checkShortcutSupport(context, "luckyCatShortcut")
        Logger.i("CheckSupportShortcutMethod", "isSupportCreateShortcut : $shortcutStatus")

        val returnData = mutableMapOf<String, Any>().apply {
            // isSupport is put as false first and overwritten to true only for status 0. For -2 it
            // stays false and shortcutExist is added, so an existing shortcut gives
            // isSupport=false, code=-2, shortcutExist=true, while any other code leaves only the
            // three base keys.
            put("isSupport", false)
            put("osVersion", Build.VERSION.SDK_INT)
            put("code", shortcutStatus)
            // 0: a shortcut can be created, -2: the shortcut already exists
            when (shortcutStatus) {
                0 -> put("isSupport", true)
                -2 -> put("shortcutExist", true)
            }
        }
        onSuccess(callback, returnData, "success")
    }
}
