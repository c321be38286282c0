package com.alralin.nounsdk.proguard.common

internal class WxExceptionTask(private val t: Exception, private val closure: GetWxTokenRequest) : Runnable {
    override fun run() {
        closure.getListener()?.a(90003, t.toString())
    }
}
