package com.alralin.nounsdk.proguard.common

internal class WxSuccessTask(
    private val accessToken: String,
    private val refreshToken: String,
    private val openId: String,
    private val closure: GetWxTokenRequest
) : Runnable {
    override fun run() {
        closure.getListener()?.a(
            com.bytedance.ug.sdk.luckycat.impl.wxauth.d(
                0,
                "",
                accessToken,
                0,
                refreshToken,
                openId,
                ""
            )
        )
    }
}
