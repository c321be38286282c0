/*
 * Exposes a JS bridge call that opens the sign-in popup through SigninHelper. It resolves the host
 * page, parses an optional "popup_task_detail" map, and takes weak references to the webview and
 * activity. It fails with onFailure on the first missing page, webview or activity. A detached or
 * invisible page is answered with an end_status through SignInResultHelper. Otherwise
 * SigninCallback receives the references and answers the bridge later.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.browser.BrowserPage
import com.alralin.nounsdk.proguard.signin.SigninHelper
import com.alralin.nounsdk.proguard.signin.SignInDetailApi
import java.lang.ref.WeakReference

class SignInMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val service = getContextProviderFactory()?.provideInstance(BrowserPage::class.java) ?: run {
            onFailure(callback, 0, "page not provided in host")
            return
        }
        // With no "popup_task_detail" map, signDetail is null and is passed to showSignIn as null.
        val signDetail = params.getMap("popup_task_detail")?.let {
            SignInDetailApi.parseDetail(XReadableJSONUtils.xReadableMapToJSONObject(it))
        }

        val wvReference = getContextProviderFactory()
            ?.provideInstance(IViewListener::class.java)
            ?.webview?.let {
                WeakReference(it)
            } ?: run {
            onFailure(callback, 0, "webview not provided in host")
            return
        }

        // The activity is kept as a WeakReference<Context>, and a missing one is reported as
        // "context not provided in host".
        val activityReference = getContextProviderFactory()
            ?.provideInstance(Activity::class.java)
            ?.let {
                WeakReference<Context>(it)
            } ?: run {
            onFailure(callback, 0, "context not provided in host")
            return
        }

        if (!service.isAttached()) {
            SignInResultHelper.sendEndStatus(this, callback, "FAIL_PAGE_NO_ATTACH")
            return
        }
        // visibility state 4 counts as not visible
        if (service.getVisibilityState() == 4) {
            SignInResultHelper.sendEndStatus(this, callback, "FAIL_PAGE_INVISIBLE")
            // The log line is written after the reply is sent.
            Logger.e("js-bridge", "luckycatSignInEnd: FAIL_PAGE_INVISIBLE, getCurrentVisibility = ${service.getVisibilityState()}")
            return
        }

        // SigninCallback holds this method, the webview and the activity weakly, and the bridge
        // callback strongly.
        SigninHelper.showSignIn(signDetail, SigninCallback(WeakReference(this), wvReference, activityReference, callback))
    }

    override fun getName(): String {
        return "luckycatShowSignIn"
    }

}
