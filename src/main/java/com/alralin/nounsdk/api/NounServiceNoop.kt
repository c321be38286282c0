/*
 * Fallback INounService that NounSDK registers as the default. Every method does nothing except
 * loadSplashAd, which reports failure at once.
 */
package com.alralin.nounsdk.api

import android.app.Activity
import android.content.Context

class NounServiceNoop : INounService {
    override fun loadSplashAd(activity: Activity?, callback: ISplashAdCallback?) {
        // Reports REASON_FAIL_TIMEOUT at once, so a splash caller gets onFail instead of waiting
        // for onShow or onClose.
        callback?.onFail(ISplashAdCallback.REASON_FAIL_TIMEOUT)
    }

    override fun startMainActivity(context: Context) {
        return
    }

    override fun startMainActivity(context: Context, config: LaunchConfig) {
    }

    override fun onCommonEvent(event: String, params: Map<String, Any>): Map<String, Any>? {
        // Returns no result for any event.
        return null
    }

    override fun registerEcpmCallback(callback: IEcpmCallback) {

    }

    override fun unregisterEcpmCallback(callback: IEcpmCallback) {

    }
}
