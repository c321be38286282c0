package com.alralin.nounsdk.proguard.account2

import android.util.Log
import com.alralin.nounsdk.api.utils.NounLogger

/**
 * Debug log of the account layer, printed while nounsdk logs ([NounLogger.DEBUG]).
 */
object DebugLog {
    private const val TAG = "NounAccount"

    @JvmStatic
    fun log(msg: String) {
        log(TAG, msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        if (NounLogger.DEBUG) {
            Log.d(tag, msg)
        }
    }

    @JvmStatic
    fun log(tag: String, msg: String, t: Throwable?) {
        if (NounLogger.DEBUG) {
            Log.d(tag, msg, t)
        }
    }

    @JvmStatic
    fun logException(tag: String, msg: String, e: Throwable?) {
        if (NounLogger.DEBUG) {
            Log.e(tag, msg, e)
        }
    }
}
