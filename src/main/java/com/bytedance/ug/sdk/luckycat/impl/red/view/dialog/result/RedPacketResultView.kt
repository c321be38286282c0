/*
 * Defines the contract for result popups: bind fills one from a reward result, and the getters
 * return its root, close and open views.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.result

import android.view.View
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView

/**
 * 开奖弹窗
 */
interface RedPacketResultView{
    fun bind(model: RedPacketRewardResult)

    fun getView(): View

    fun getCloseView(): CountDownView

    fun getOpenView(): View

}
