/*
 * Picks the result popup from taskStrategyType. Every value, including 1, yields a
 * RedPacketResultLargeResultDialog built with the given context.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.result

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketRewardResult

object RedPacketResultViewFactory{

    fun create(model: RedPacketRewardResult, context: Context): RedPacketResultView{
        val viewType = model.taskStrategyType
        return when(viewType){
            1 -> RedPacketResultLargeResultDialog(context)
            else -> RedPacketResultLargeResultDialog(context)
        }
    }

}
