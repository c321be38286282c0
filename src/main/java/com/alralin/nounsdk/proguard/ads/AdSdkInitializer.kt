/*
 * Starts the ad SDK with mediation enabled, using siteId as the app ID and the given debug flag.
 * didProvider goes into AdMediationConfig and the callback is wrapped in AdInitCallback, so the
 * caller receives the init result as (success, message).
 */
package com.alralin.nounsdk.proguard.ads

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

object AdSdkInitializer {

    fun initAdSdk(siteId: String, debug: Boolean, context: Context, callback: (Boolean, String) -> Unit, didProvider: () -> String) {
        TTAdSdk.init(context, TTAdConfig.Builder()
                .appId(siteId)
                .useTextureView(true)
                .appName("pangolin_demo")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(debug)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(true)
                .setMediationConfig(AdMediationConfig(didProvider))
                .useMediation(true)
                .build(),
                AdInitCallback(callback))
    }
}
