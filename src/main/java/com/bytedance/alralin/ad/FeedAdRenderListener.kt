/*
 * Turns the express render results of a TTFeedAd into AdInteractionCallback events and logs them
 * under the MediationAdLoader tag; every callback call is skipped when no callback was given.
 */
package com.bytedance.alralin.ad

import android.view.View
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.bytedance.ug.sdk.luckycat.utils.Logger

class FeedAdRenderListener(private val ad: TTFeedAd, private val callback: AdInteractionCallback?) :
    MediationExpressRenderListener {
    override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
        // The view passed in is ignored, and the ad's own view is reported instead; if that is
        // null, a success is reported as error -2.
        val adView = ad.adView
        if (adView == null) {
            callback?.onAdError(-2, "Ad view is null on render success.")
        } else {
            callback?.onAdLoaded(adView)
            Logger.i("MediationAdLoader", "onRenderSuccess")
        }

    }

    override fun onRenderFail(view: View?, message: String?, code: Int) {
        // The SDK's code passes through unchanged, and a null message leaves only the fixed
        // prefix.
        callback?.onAdError(code, "Ad view render failed. ${message ?: ""}")
        Logger.e("MediationAdLoader", "onRenderFail $code ${message ?: ""}")
    }

    override fun onAdClick() {
        callback?.onAdClose()
    }

    override fun onAdShow() {
        callback?.onAdClick()
    }
}
