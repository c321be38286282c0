/*
 * Handles the "createPageShortcut" bridge call by asking the launcher to add a home-screen
 * shortcut that opens the task tab page. handle registers a listener on the shared AuthEventBus,
 * then builds a view intent for LuckyCatBrowserExposeActivity and hands it to ShortcutHelper. The
 * bridge reply is never sent from handle itself; it comes later, when a RefreshResultEvent reaches
 * the listener. The listener holds the method and callback only through SoftReferences and
 * unregisters itself on the first such event.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.auth.AuthEvent
import com.alralin.nounsdk.proguard.auth.AuthEventBus
import com.alralin.nounsdk.proguard.auth.AuthEventListener
import com.alralin.nounsdk.proguard.event.RefreshResultEvent
import com.alralin.nounsdk.proguard.calendar.IntentDataUtils
import com.alralin.nounsdk.proguard.calendar.ShortcutHelper
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import java.lang.ref.SoftReference

class CreatePageShortcutMethod : XCoreBridgeMethod() {

    /**
     * Shared bus instance; the listener reaches it through its method reference in order to
     * unregister itself.
     */
    private val helper = AuthEventBus.getInstance()

    private val methodName = "createPageShortcut"

    override fun getName(): String =
        methodName

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")

        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }

        // The result arrives later through the event bus
        helper.register(ShortcutResultListener(SoftReference(this), SoftReference(callback)))
        // The listener is registered above before createShortcut is called below, so a result
        // event fired during the request is still caught.
        val intent = buildIntent(context)

        // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // The shortcut label and the slogan both come from the same string resource.
        val shortcutName = context.resources.getString(R.string.sign_up_to_get_gold_coin)
        val slogan = context.resources.getString(R.string.sign_up_to_get_gold_coin)
        // "luckyCatShortcut" is the same shortcut id that ShortcutSupportMethod checks, so the two
        // must stay equal.
        ShortcutHelper.createShortcut(context, intent, "luckyCatShortcut", shortcutName, slogan, null)
    }

    /**
     * Turns the first RefreshResultEvent into the bridge reply. If the soft references have been
     * cleared, the reply is dropped.
     */
    private class ShortcutResultListener(
        outerRef: SoftReference<CreatePageShortcutMethod>,
        callbackRef: SoftReference<XBridgeMethod.Callback>
    ) : AuthEventListener {

        private val methodRef = outerRef
        private val callbackRef = callbackRef
        override fun onEvent(event: AuthEvent) {
            if (event is RefreshResultEvent) {
                // The listener unregisters before replying, so a later event cannot answer the
                // same callback twice; if the method was already reclaimed, it stays registered.
                methodRef.get()?.helper?.unregister(this)
                val refreshResult = event.refreshResult
                // true gives a success reply with result=true, and false gives a failure with code
                // 0.
                if (refreshResult) {
                    callbackRef.get()?.let { callback ->
                        methodRef.get()?.let { method ->
                            val map = mutableMapOf<String, Any>()
                            map["result"] = true
                            method.onSuccess(
                                callback,
                                map,
                                "Shortcut creation was success."
                            )
                        }
                    }
                } else if (!refreshResult) {
                    callbackRef.get()?.let { callback ->
                        methodRef.get()?.onFailure(
                            callback,
                            0,
                            "onFailed: shortcut not exist"
                        )
                    }
                }
            }
        }
    }


    /**
     * The schema joins pageBaseUrl and taskTabUrl with page type 2, hidden title and status bars,
     * and no encoding. source=shortcut is then appended with '&', which assumes the schema already
     * has a query part.
     */
    private fun buildIntent(context: Context): Intent {
        val builder = SchemaModel.Builder().setPageType(2).setHideBar(true)
            .setHideStatusBar(true).setNeedEncode(false).build()

        val schema = UrlUtils.toSchema(
            builder,
            LuckyCatConfigManager.getInstance().pageBaseUrl, LuckyCatConfigManager.getInstance().taskTabUrl
        )
        Logger.i(name, "url : $schema")

        val uri = Uri.parse("$schema&source=shortcut")
        val intent = Intent(context, LuckyCatBrowserExposeActivity::class.java).apply {
            data = uri
            action = Intent.ACTION_VIEW
        }
        IntentDataUtils.attachUri(intent, uri)
        return intent
    }
}
