/*
 * Banner ad callbacks: load result, render result carrying the View, and dislike selection.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

import android.view.View

interface IBannerAdCallback {
    fun onLoadSuccess()
    fun onLoadFail(code: Int, msg: String)
    fun onRenderSuccess(view: View)
    fun onRenderFail(code: Int)
    fun onDislikeSelect()
}
