/*
 * Reports a caught exception to the listener as code 90003, using its string form as the message.
 */
package com.alralin.nounsdk.proguard.common

internal class WxExceptionTask(private val t: Exception, private val closure: GetWxTokenRequest) : Runnable {
    override fun run() {
        closure.getListener()?.onError(90003, t.toString())
    }
}
