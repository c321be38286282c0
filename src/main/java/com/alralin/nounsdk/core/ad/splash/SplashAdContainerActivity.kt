/*
 * Gives a splash ad that was loaded without an activity a full-screen host of its own. launch
 * stores the ad in the companion's pendingAd and starts this activity in a new task. onCreate
 * moves the ad into currentAd and clears the static slot, closes when the ad reports a close, and
 * destroys the ad in onDestroy. Only one pending ad is held, so a second launch before onCreate
 * replaces the first.
 */
package com.alralin.nounsdk.core.ad.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAd
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdShowCallback
import com.alralin.nounsdk.core.base.BaseActivity

class SplashAdContainerActivity : BaseActivity() {
    
    /**
     * This is the ad owned by this instance; it is destroyed together with the activity.
     */
    private var currentAd: ISplashAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val container = FrameLayout(this)
        setContentView(container)

        // Take over the ad handed in by launch()
        currentAd = pendingAd
        // Clearing the slot means a later instance cannot pick up the same ad again.
        pendingAd = null

        currentAd?.let { ad ->
            ad.setListener(object : ISplashAdShowCallback {
                override fun onShow() {
                    
                }

                override fun onClose(type: ISplashAdShowCallback.CloseType) {
                    finish()
                }

                override fun onClick() {
                    
                }
            })
            ad.show(this)
        } ?: run {
            // With no pending ad, for instance when the activity is recreated after the slot was
            // cleared, there is nothing to show.
            finish()
        }
    }

    override fun onDestroy() {
        currentAd?.destroy()
        super.onDestroy()
    }

    companion object SplashAdLauncher {

        private var pendingAd: ISplashAd? = null

        fun launch(context: Context, ad: ISplashAd) {
            pendingAd = ad

            try {
                val intent = Intent(context, SplashAdContainerActivity::class.java).apply {
                    // FLAG_ACTIVITY_NEW_TASK is needed because launch may be given a non-activity
                    // context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (t: Throwable) {
                // If the start throws, the ad is dropped so that a later onCreate does not show a
                // stale one.
                pendingAd = null
            }
        }
    }
}
