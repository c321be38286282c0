/*
 * Picks the dialog view shown after a red packet opens: strategy type 1 gets the large dialog when
 * takeCashType equals statusThree or the model cannot withdraw, and every other case, including 0
 * and unknown types, gets the normal dialog.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.done

import android.content.Context
import com.alralin.nounsdk.proguard.model2.RedPacketModel
import com.alralin.nounsdk.proguard.model2.canWithdraw
import com.alralin.nounsdk.proguard.redpacket.RedPacketStatus

/**
 * 开完红包后的弹窗样式
 */
object DoneDialogFactory {

    fun createDialog(model: RedPacketModel, context: Context): DoneDialogView {
        return when (model.taskStrategyType) {
            0 -> RedPacketDoneNormalDialog(context)
            1 -> {
                if (model.takeCashType == RedPacketStatus.statusThree || !model.canWithdraw()) {
                    RedPacketDoneLargeDialog(context)
                } else {
                    RedPacketDoneNormalDialog(context)
                }
            }
            else -> RedPacketDoneNormalDialog(context)
        }
    }

}
