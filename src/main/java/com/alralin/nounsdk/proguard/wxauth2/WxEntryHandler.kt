/*
 * Controls the host app's WXEntryActivity. launchAuthActivity starts it with is_auth extras.
 * handleEntryIntent then builds the IWXAPI and either sends the auth request or passes an incoming
 * SDK intent to handleIntent. The SDK answers through onResp, which forwards SendAuth.Resp to
 * WxAuthManager and closes the activity. The shared api and activityRef are overwritten by each
 * entry method. Only handleEntryIntent creates api, so it must run before dispatchIntent can do
 * anything.
 */
package com.alralin.nounsdk.proguard.wxauth2

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alralin.nounsdk.proguard.monitor.AppContextHolder
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference

object WxEntryHandler : IWXAPIEventHandler {
    private var api: IWXAPI? = null
    private var activityRef: WeakReference<Activity>? = null

    fun launchAuthActivity(context: Context, scope: String, state: String): Boolean {
        return try {
            val intent = Intent()
            val ctx = context
            // The target class name is built from the calling app's package, so that app must
            // declare wxapi.WXEntryActivity. NEW_TASK allows starting it from a context that is
            // not an Activity.
            intent.component = ComponentName(ctx, "${ctx.packageName}.wxapi.WXEntryActivity")
            intent.putExtra("is_auth", true)
            intent.putExtra("scope", scope)
            intent.putExtra("state", state)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun handleEntryIntent(activity: Activity, intent: Intent?) {
        activityRef = WeakReference(activity)
        val sdkManager = WxSdkManager
        // api is rebuilt only when the app id is non-empty. Otherwise an earlier api is reused, or
        // the activity finishes if there is none.
        if (!TextUtils.isEmpty(sdkManager.getAppIdValue())) {
            api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), sdkManager.getAppIdValue())
        }
        val wxApi = api
        if (wxApi == null) {
            activityRef?.get()?.finish()
            return
        }
        val isAuth = intent?.getBooleanExtra("is_auth", false) ?: false
        // Intents with is_auth come from launchAuthActivity. Any other intent is a reply from
        // WeChat, which handleIntent parses and sends back to onReq or onResp.
        if (isAuth) {
            val scope = intent?.getStringExtra("scope")
            val state = intent?.getStringExtra("state")
            WxAuthManager.sendAuthRequest(wxApi, scope, state)
        } else {
            wxApi.handleIntent(intent, this)
        }
    }

    fun dispatchIntent(activity: Activity, intent: Intent?) {
        activityRef = WeakReference(activity)
        api?.handleIntent(intent, this)
    }

    /**
     * On a call with is_auth still set, the flag is only removed. A later call with the same
     * intent therefore takes the idle or cancel branch.
     */
    fun handleCancelIntent(activity: Activity, intent: Intent?) {
        activityRef = WeakReference(activity)
        val isAuth = intent?.getBooleanExtra("is_auth", false) ?: false
        if (isAuth) {
            intent?.removeExtra("is_auth")
            return
        }
        if (WxAuthManager.authIdle) {
            activityRef?.get()?.finish()
        } else {
            // No response arrived for the pending request; report it as cancelled.
            val resp = SendAuth.Resp().apply {
                // In the opensdk, -2 is BaseResp.ErrCode.ERR_USER_CANCEL.
                errCode = -2
            }
            onResp(resp)
        }
    }

    /**
     * Incoming requests are ignored.
     */
    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp) {
            WxAuthManager.onAuthResponse(resp)
        }
        // Every response closes the activity, including responses that are not auth responses.
        activityRef?.get()?.finish()
    }
}
