/*
 * Holds the status codes and messages that the pedometer bridge methods report, and decides
 * whether a missing activity recognition permission should block them. It also builds their shared
 * reply. Callers such as TryInitPedometerMethod pick a code and a message through the getters,
 * then call sendResult. That fills a four-key map and routes it to onSuccess or onFailure
 * depending on the code.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.os.Build
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException
import java.util.Locale

object PedometerHelper {

    /**
     * SDK level from which the activity recognition check applies. It is compared with
     * Build.VERSION.SDK_INT.
     */
    private const val ACTIVITY_RECOGNITION_SDK = 29

    private const val NO_PERMISSION_CODE = -6
    private const val NO_PERMISSION_MESSAGE = "no activity recognition permission"

    private const val NOT_INIT_CODE = -16
    private const val NOT_INIT_MESSAGE = "pedometer not init"

    private const val NOT_SUPPORTED_CODE = -1000
    private const val NOT_SUPPORTED_MESSAGE = "physical pedometer not work"

    private const val SUPPORTED_CODE = 1
    private const val SUPPORTED_MESSAGE = "pedometer is support"

    private const val INIT_SUCCESS_MESSAGE = "pedometer init success, now is support"

    fun getNoPermissionCode(): Int {
        return NO_PERMISSION_CODE
    }

    fun getNoPermissionMessage(): String {
        return NO_PERMISSION_MESSAGE
    }

    fun getNotInitCode(): Int {
        return NOT_INIT_CODE
    }

    fun getNotInitMessage(): String {
        return NOT_INIT_MESSAGE
    }

    fun getNotSupportedCode(): Int {
        return NOT_SUPPORTED_CODE
    }

    fun getNotSupportedMessage(): String {
        return NOT_SUPPORTED_MESSAGE
    }

    fun getSupportedCode(): Int {
        return SUPPORTED_CODE
    }

    fun getSupportedMessage(): String {
        return SUPPORTED_MESSAGE
    }

    // Xiaomi devices and SDK levels below 29 do not need the activity recognition check
    fun isActivityRecognitionSupported(context: Context?): Boolean {
        // A null context or a null applicationInfo also counts as supported, so callers still
        // enforce the permission in that case. Otherwise the brand is lowercased with the default
        // locale before the string comparison.
        return context?.applicationInfo == null ||
                (Build.BRAND.lowercase(Locale.getDefault()) != "xiaomi" && Build.VERSION.SDK_INT >= ACTIVITY_RECOGNITION_SDK)
    }

    fun getInitSuccessMessage(): String {
        return INIT_SUCCESS_MESSAGE
    }

    fun sendResult(
        method: XCoreBridgeMethod,
        callback: XBridgeMethod.Callback,
        code: Int,
        isSupported: Boolean,
        hasPermission: Boolean,
        isInit: Boolean,
        detail: String
    ) {
        // Public entry point that forwards every argument unchanged to the private dispatchResult.
        dispatchResult(method, callback, code, isSupported, hasPermission, isInit, detail)
    }

    private fun dispatchResult(
        method: XCoreBridgeMethod,
        callback: XBridgeMethod.Callback,
        code: Int,
        isSupported: Boolean,
        hasPermission: Boolean,
        isInit: Boolean,
        detail: String
    ) {
        val xBridgeResultModel = mutableMapOf<String, Any>()
        try {
            xBridgeResultModel["detail_status"] = detail
            xBridgeResultModel["is_support"] = isSupported
            xBridgeResultModel["is_init"] = isInit
            xBridgeResultModel["has_permission"] = hasPermission
        } catch (e: JSONException) {
            Logger.e(e.toString())
        }
        // Only codes 0 and SUPPORTED_CODE (1) count as success. For example, NO_PERMISSION_CODE
        // (-6) or NOT_SUPPORTED_CODE (-1000) goes to onFailure with that code, an empty message
        // and the same map, so the page reads the flags from the map either way.
        if (code == 0 || code == SUPPORTED_CODE) {
            method.onSuccess(callback, xBridgeResultModel)
        } else {
            method.onFailure(callback, code, "", xBridgeResultModel)
        }
    }
}
