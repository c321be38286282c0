/*
 * Main-thread runnable that passes the server's err_no and err_tips to the token request's
 * listener, if there is one.
 */
package com.alralin.nounsdk.proguard.common

internal class WxErrorCodeTask(
    private val errCode: Int,
    private val errTips: String,
    private val closure: GetWxTokenRequest
) : Runnable {
    override fun run() {
        closure.getListener()?.onError(errCode, errTips)
    }
}
