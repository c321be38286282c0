/*
 * Reports a non-200 response to the listener, using the HTTP status itself as the error code.
 */
package com.alralin.nounsdk.proguard.common

import com.bytedance.ug.sdk.luckycat.api.model.NetResponse

internal class WxResponseErrorTask(private val response: NetResponse, private val closure: GetWxTokenRequest) : Runnable {
    override fun run() {
        closure.getListener()?.onError(response.code, "response error")
    }
}
