/*
 * Native express ad events; errors carry a code and a nullable message, and rendering supplies the
 * ad View.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

import android.view.View

interface INativeExpressAdCallback {
    fun onAdRendered(adView: View)
    fun onAdRenderError(code: Int, msg: String?)
    fun onAdClick()
    fun onAdShow()
    fun onAdClosed()
    fun onAdLoadError(code: Int, msg: String?)
}
