/*
 * Receives sign-in results for a bridge call and reports the final status to the page. onSuccess
 * and onFail only log. onSigninEnd is the one path that answers, passing the status name to
 * SignInResultHelper.sendEndStatus.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.webkit.WebView

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.utils.Logger

import com.alralin.nounsdk.proguard.signin.SignInStatus
import com.alralin.nounsdk.proguard.signin.UserCancelCallback

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * The method and WebView are held weakly; contextRef is public and is not read in this class.
 */
class SigninCallback(
    private val methodRef: WeakReference<XCoreBridgeMethod>,
    private val webviewRef: WeakReference<WebView>,
    val contextRef: WeakReference<Context>,
    private val callback: XBridgeMethod.Callback
) :
    UserCancelCallback() {
    override fun onSuccess(data: JSONObject?, exposeView: IExposeView?) {
        Logger.d("js-bridge", "luckycatSignin success")
    }

    override fun onFail(code: Int, msg: String?) {
        Logger.d("js-bridge", "luckycatSignin fail, code = $code, msg = $msg")
    }

    fun onSigninEnd(endStatus: SignInStatus) {
        Logger.d("js-bridge", "luckycatSignin endStatus = $endStatus")
        // The WebView is not passed on, but a collected WebView still stops the report, as does a
        // collected method.
        val webView  = webviewRef.get() ?: return
        val method = methodRef.get() ?: return
        SignInResultHelper.sendEndStatus(
            method, callback, endStatus.name
        )
    }
}
