/*
 * Chooses which red-packet popup view to build, based on the model's taskStrategyType.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red

import android.content.Context

import com.alralin.nounsdk.proguard.model2.RedPopupModel

object RedPacketDialogFactory {

    fun createDialog(model: RedPopupModel, context: Context): RedPacketDialog {
        // Type 1 gets RedPacketLargeDialog; 0 and every other value, including unknown ones, fall
        // back to RedPacketNormalDialog.
        return when (model.taskStrategyType) {
            0 -> {
                RedPacketNormalDialog(context)
            }
            1 -> {
                RedPacketLargeDialog(context)
            }
            else -> {
                RedPacketNormalDialog(context)
            }
        }
    }

}
