/*
 * Implements INounService by forwarding each call to internal components: screen launches, ECPM
 * callback registration, splash ads and wx entry-activity events. Launch requests choose a screen
 * from LaunchConfig.target, either the home activity or a drama detail page built from the
 * configured drama id and index. ECPM callbacks are held in EcpmCallbackRegistry, so removal needs
 * the same instance that was added. Common events are matched by name and handed to WxEntryHandler
 * along with the activity and intent taken from the params map.
 */
package com.alralin.nounsdk.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bytedance.sdk.dp.DPDrama
import com.alralin.nounsdk.api.IEcpmCallback
import com.alralin.nounsdk.api.INounService
import com.alralin.nounsdk.api.ISplashAdCallback
import com.alralin.nounsdk.api.LaunchConfig
import com.alralin.nounsdk.core.ad.splash.SplashAdManager
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity
import com.alralin.nounsdk.core.home.HomeActivity
import com.alralin.nounsdk.core.view.detail.DramaDetailConfig
import com.alralin.nounsdk.proguard.ecpm.EcpmCallbackRegistry
import com.alralin.nounsdk.proguard.wxauth2.WxEntryHandler

object NounServiceImpl : INounService {

    override fun startMainActivity(context: Context) {
        val intent = Intent(context, HomeActivity::class.java)
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun startMainActivity(context: Context, config: LaunchConfig) {
        // Targets other than the two handled below do nothing.
        when (config.target) {
            // main page
            LaunchConfig.LAUNCH_TARGET_MAIN -> {
                startMainActivity(context)
            }
            // drama detail page
            LaunchConfig.LAUNCH_TARGET_DRAMA_DETAIL -> {
                // Only id and index are set on the new DPDrama before it goes to the detail page.
                val drama = DPDrama()
                drama.id = config.dramaId
                drama.index = config.dramaIndex
                // Unlike the main target, this path does not use the passed context.
                NounDramaDetailActivity.open(
                    DramaDetailConfig(
                        drama,
                        "deep_link", ""
                    )
                )
            }
        }
    }

    override fun registerEcpmCallback(callback: IEcpmCallback) {
        EcpmCallbackRegistry.addCallback(callback)
    }

    override fun unregisterEcpmCallback(callback: IEcpmCallback) {
        EcpmCallbackRegistry.removeCallback(callback)
    }

    override fun loadSplashAd(activity: Activity?, callback: ISplashAdCallback?) {
        SplashAdManager.showSplashAd(activity, callback)
    }

    /**
     * Each event reads the activity from key "act" and the intent from key "intent"; unknown event
     * names are ignored.
     */
    override fun onCommonEvent(event: String, params: Map<String, Any>): Map<String, Any>? {
        when(event) {
            "wx_entry_activity_on_create" -> {
                val activity = params["act"] as? Activity
                val intent = params["intent"] as? Intent
                // A missing or non-Activity "act" skips handling, while a missing or non-Intent
                // "intent" is still passed on as null.
                if(activity != null) {
                    WxEntryHandler.handleEntryIntent(activity,intent)
                }
            }

            "wx_entry_activity_on_resume" -> {
                val activity = params["act"] as? Activity
                val intent = params["intent"] as? Intent
                if(activity != null) {
                    WxEntryHandler.handleCancelIntent(activity,intent)
                }
            }

            "wx_entry_activity_on_new_intent" -> {
                val activity = params["act"] as? Activity
                val intent = params["intent"] as? Intent
                if(activity != null) {
                    WxEntryHandler.dispatchIntent(activity,intent)
                }
            }
        }
        // Returns null for every event.
        return null
    }
}
