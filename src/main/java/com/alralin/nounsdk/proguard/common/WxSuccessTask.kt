/*
 * Delivers the fetched access token, refresh token and openid to the listener, if there is one, as
 * a WechatAuthData. The remaining constructor arguments are fixed zeros and empty strings.
 */
package com.alralin.nounsdk.proguard.common

internal class WxSuccessTask(
    private val accessToken: String,
    private val refreshToken: String,
    private val openId: String,
    private val closure: GetWxTokenRequest
) : Runnable {
    override fun run() {
        closure.getListener()?.onSuccess(
            com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatAuthData(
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
