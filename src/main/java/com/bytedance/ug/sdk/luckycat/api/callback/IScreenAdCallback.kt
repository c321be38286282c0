/*
 * Screen ad events: show, close, load success, and failure with a code.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

interface IScreenAdCallback {
    fun onAdShow()
    fun onAdClose()
    fun onLoadSuccess()
    fun onFail(code: Int, msg: String)
}
