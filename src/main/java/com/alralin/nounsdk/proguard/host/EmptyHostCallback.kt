/*
 * A HostCallback that discards every result, reports itself disabled, and reports ready for any
 * context, null included.
 */
package com.alralin.nounsdk.proguard.host

import android.content.Context
import com.alralin.nounsdk.proguard.bridge.HostCallback

class EmptyHostCallback : HostCallback {

    override fun onResult(
        code: Int,
        msg: String?,
        result: HostCallback.Result?
    ) {
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun isReady(context: Context?): Boolean {
        return true
    }
}
