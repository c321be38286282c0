/*
 * Contract for a post-opening dialog view, exposing its root, open and countdown close views,
 * model binding and countdown start.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.done

import android.view.View
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.alralin.nounsdk.proguard.model2.RedPacketModel

interface DoneDialogView {

    fun getOpenView(): View

    fun getCloseView(): CountDownView

    fun getView(): View

    fun bindModel(model: RedPacketModel)

    fun startCountDown()

}
