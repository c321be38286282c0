/*
 * Exposes a bridge method named luckycatAuthAlipayNew that asks the AuthHandler service to
 * authorize with a request tagged "jsb", then reports the outcome to the page. handle first
 * resolves a Context from the host and fails at once without one. It then seeds resultMap, and the
 * AuthCallback adds either user_info or auth_failed_reason before it answers. Both outcomes are
 * answered through onSuccess, so the page tells them apart by auth_result. The ifNullEmpty
 * extension turns null strings into empty ones for the JSON user info.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger

import com.alralin.nounsdk.proguard.auth.AuthCallback
import com.alralin.nounsdk.proguard.auth.AuthDataAli
import com.alralin.nounsdk.proguard.auth.AuthHandler
import com.alralin.nounsdk.proguard.auth.AuthRequest

import org.json.JSONObject

/**
 * 请求支付宝授权，并将授权结果和用户信息返回给前端
 */
class AlipayAuthMethod2 : XCoreBridgeMethod() {

    /**
     * Held on the instance rather than per call, so it is the same map that each callback of this
     * object fills and sends.
     */
    private val resultMap: MutableMap<String, Any?> = mutableMapOf()

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("AliPay", "CheckAlipayAuthInfoMethod: $name called with params $params")

        val context = contextProviderFactory?.provideInstance(
            Context::class.java
        ) ?: run {
            onFailure(callback, 0, "alipay: context not provided in host")
            return
        }

        resultMap["openSdkVersion"] = "com.alipay.sdk:alipaysdk-android:15.8.11"
        // Starts as false so that an error answer, which never sets it, still reports a failed
        // authorization.
        resultMap["auth_result"] = false
        ServiceManager.getInstance().getService(
            AuthHandler::class.java
        ).authorize(
            AuthRequest(context, "jsb"), object : AuthCallback<AuthDataAli> {
                override fun onSuccess(authData: AuthDataAli) {
                    Logger.d("AliPay", "request ali auth success")
                    resultMap["auth_result"] = true
                    val userInfo = JSONObject().apply {
                        put(
                            "user_id",
                            authData.userId
                        )
                        put(
                            "nick_name",
                            authData.nickName.ifNullEmpty()
                        )
                        put(
                            "mobile",
                            authData.mobile.ifNullEmpty()
                        )
                    }.toString()
                    resultMap["user_info"] = userInfo
                    // Qualified with the outer class because a bare onSuccess inside this object
                    // would name the AuthCallback override.
                    this@AlipayAuthMethod2.onSuccess(callback, resultMap, "success")
                }

                override fun onError(errorCode: Int, message: String) {
                    Logger.d("AliPay", "request ali auth fail $errorCode $message")
                    resultMap["auth_failed_reason"] = message
                    // An auth error is still answered as success; the page sees auth_result false
                    // plus the reason.
                    this@AlipayAuthMethod2.onSuccess(callback, resultMap, "success")
                }
            }
        )
    }

    override fun getName(): String {
        return "luckycatAuthAlipayNew"
    }
}

internal fun String?.ifNullEmpty(): String {
    // Example: null and "" both give "", while "Tom" is returned unchanged.
    return if (this.isNullOrEmpty()) "" else this
}
