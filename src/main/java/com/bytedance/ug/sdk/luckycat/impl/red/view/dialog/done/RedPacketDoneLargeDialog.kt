/*
 * Renders the large-style finished red packet card as a RelativeLayout that inflates its layout
 * into itself when constructed and hands itself out through DoneDialogView. A caller binds a
 * RedPacketModel to fill the title, unit and amount and start the Lottie animation, then takes the
 * close and open views to attach its own handling. startCountDown does nothing in this card.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.done

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.model2.RedPacketModel

class RedPacketDoneLargeDialog constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0

) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), DoneDialogView {


    init {
        LayoutInflater.from(context).inflate(R.layout.alralin_luckycat_dialog_red_packet_done_view_large, this)
    }


    override fun getView(): View {
        return this
    }

    override fun bindModel(model: RedPacketModel) {

        findViewById<TextView?>(R.id.dialog_redpacket_done_title)?.apply {
            text = model.displayTitleFirst
        }

        val ld = model.taskPopupRewardType
        findViewById<TextView?>(R.id.alralin_dialog_redpacket_money_unit)?.apply {
            // An empty reward type shows the unit 元 instead.
            text = ld.ifEmpty { "元" }
        }


        findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_money_text)?.apply {
            // The amount is shown through toString, with no formatAmount applied.
            text = model.adAmount.toString()
        }
        findViewById<LottieAnimationView?>(R.id.alralin_dialog_redpacket_click_lottie)?.apply {
            playAnimation()
        }
    }

    override fun getCloseView(): CountDownView {
        // The !! throws if the inflated layout lacks this id. The layout is inflated in init, so
        // the view exists from construction on.
        return findViewById<CountDownView?>(R.id.alralin_dialog_redpacket_close)!!
    }

    override fun getOpenView(): View {
        return findViewById<ImageView?>(R.id.alralin_dialog_redpacket_open)!!
    }

    override fun startCountDown() {

    }


}
