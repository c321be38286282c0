package com.bytedance.ug.sdk.luckycat.api.push

import com.bytedance.ug.sdk.luckycat.utils.Logger

abstract class AbsPushCallback {
    protected val TAG = "LuckyCatPush"

    open fun onIntercept(model: PushModel): Boolean = false

    open fun onShow(model: PushModel) {
        Logger.d(TAG, "onShow: $model")
    }

    open fun onClick() {
        Logger.d(TAG, "onClick")
    }

    open fun onDismiss(dismissType: DismissType) {
        Logger.d(TAG, "onDismiss: $dismissType")
    }

    open fun onEnd(endStatus: EndStatus) {
        Logger.d(TAG, "onEnd: $endStatus")
    }
}
