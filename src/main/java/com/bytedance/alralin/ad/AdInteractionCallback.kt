package com.bytedance.alralin.ad

import android.view.View

interface AdInteractionCallback {
    fun onAdShow()

    fun onAdLoaded(adView: View)

    fun onAdError(code: Int, msg: String?)

    fun onAdClick()

    fun onRenderError(code: Int, msg: String?)

    fun onAdClose()
}
