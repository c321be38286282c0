/*
 * An Action whose execute only logs the end of the red packet animation under the dialog
 * activity's tag.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.wallet.Action

class RedPacketAnimCallback internal constructor() : Action {
    override fun execute() {
        Logger.d(RedPacketDialogActivity.TAG, "onAnimEnd")
    }
}
