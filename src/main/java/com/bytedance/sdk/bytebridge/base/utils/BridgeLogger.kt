/*
 * Writes bridge log lines under one tag, formatted as "class - message", at debug, error or warn
 * level.
 */
package com.bytedance.sdk.bytebridge.base.utils

import android.util.Log
import com.bytedance.sdk.bytebridge.base.ByteBridge

object BridgeLogger {

    private const val BRIDGE_LOG_TAG = "bridge"

    fun logDebug(className: String, message: String) {
        // Each call checks the bridge config again, and any level is dropped unless debug mode is
        // on.
        if (ByteBridge.getBridgeConfig().isDebug()) {
            Log.d(BRIDGE_LOG_TAG, "$className - $message")
        }
    }

    fun logError(className: String, message: String) {
        if (ByteBridge.getBridgeConfig().isDebug()) {
            Log.e(BRIDGE_LOG_TAG, "$className - $message")
        }
    }

    fun logWarn(className: String, message: String) {
        if (ByteBridge.getBridgeConfig().isDebug()) {
            Log.w(BRIDGE_LOG_TAG, "$className - $message")
        }
    }
}
