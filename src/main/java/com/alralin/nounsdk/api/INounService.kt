/*
 * Declares the service the SDK exposes: splash ads, launching the main or drama-detail screen,
 * generic events and eCPM callback registration.
 */
package com.alralin.nounsdk.api

import android.app.Activity
import android.content.Context

interface INounService {
    fun loadSplashAd(activity: Activity?, callback: ISplashAdCallback?)

    fun startMainActivity(context: Context)

    fun startMainActivity(context: Context, config: LaunchConfig)

    fun onCommonEvent(event: String, params:Map<String,Any>): Map<String, Any>?

    fun registerEcpmCallback(callback: IEcpmCallback)

    fun unregisterEcpmCallback(callback: IEcpmCallback)
}
