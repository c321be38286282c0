/*
 * Adapts the ad SDK's init result to a Kotlin callback: success passes true with an empty message,
 * and failure passes false with msg, dropping the error code.
 */
package com.alralin.nounsdk.proguard.ads

import com.bytedance.sdk.openadsdk.TTAdSdk

class AdInitCallback(private val callback: (Boolean, String) -> Unit) : TTAdSdk.InitCallback {

    override fun success() {
        callback.invoke(true, "")
    }

    override fun fail(code: Int, msg: String) {
        callback.invoke(false, msg)
    }
}
