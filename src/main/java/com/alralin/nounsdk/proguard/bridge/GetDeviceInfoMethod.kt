package com.alralin.nounsdk.proguard.bridge

import android.os.Build
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger

class GetDeviceInfoMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatGetDeviceInfo"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val config = LuckyCatConfigManager.getInstance()
        val data = mutableMapOf<String, Any>(
            "device_id" to (config.deviceId ?: ""),
            "install_id" to (config.installId ?: ""),
            "oaid" to (config.oaid ?: ""),
            "app_id" to config.appId,
            "version_name" to (config.versionName ?: ""),
            "version_code" to config.versionCode,
            "os_version" to Build.VERSION.RELEASE,
            "device_brand" to Build.BRAND,
            "device_model" to Build.MODEL,
            "status_bar_height" to config.statusBarHeight
        )
        onSuccess(callback, data, "success")
    }
}
