/*
 * Wraps an optional caller callback, logging every event and forwarding it to the caller, or to
 * the AbsPushCallback base behaviour when no caller was given.
 */
package com.bytedance.ug.sdk.luckycat.impl.localpush

import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.bytedance.ug.sdk.luckycat.api.push.PushModel
import com.bytedance.ug.sdk.luckycat.utils.Logger

open class PushCallbackDelegate(private val delegate: AbsPushCallback?):  AbsPushCallback() {

    override fun onClick() {
        Logger.d(TAG, "onClick")
        // The base call runs only when delegate is null, since a forwarded Unit call yields a
        // non-null result.
        delegate?.onClick() ?: super.onClick()
    }

    override fun onShow(model: PushModel) {
        Logger.d(TAG, "onShow: $model")
        delegate?.onShow(model) ?: super.onShow(model)
    }

    override fun onDismiss(dismissType: DismissType) {
        Logger.d(TAG, "onDismiss: $dismissType")
        delegate?.onDismiss(dismissType) ?: super.onDismiss(dismissType)
    }

    override fun onEnd(endStatus: EndStatus) {
        Logger.d(TAG, "onEnd: $endStatus")
        delegate?.onEnd(endStatus) ?: super.onEnd(endStatus)
    }

    override fun onIntercept(model: PushModel): Boolean {
        // A present delegate always decides the intercept result, and the base default is used
        // only when there is none.
        return delegate?.onIntercept(model)?.also {
            Logger.d(TAG, "onIntercept by dev: $it")
        } ?: run {
            Logger.d(TAG, "onIntercept default")
            return super.onIntercept(model)
        }
    }
}
