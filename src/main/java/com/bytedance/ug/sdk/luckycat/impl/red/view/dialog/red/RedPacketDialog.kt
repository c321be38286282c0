/*
 * Defines what a red-packet popup view must offer: binding a model, toggling loading, exposing
 * close and open controls, and notifying a listener once dismissed.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red

import android.view.View

import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.alralin.nounsdk.proguard.model2.RedPopupModel

interface RedPacketDialog {

    val view: View

    fun bind(model: RedPopupModel)

    fun showLoading(loading: Boolean)

    fun setDismissListener(listener: DismissListener)

    val closeView: CountDownView

    val openView: View

    fun dismiss()

    interface DismissListener {
        fun onDismissed()
    }

}
