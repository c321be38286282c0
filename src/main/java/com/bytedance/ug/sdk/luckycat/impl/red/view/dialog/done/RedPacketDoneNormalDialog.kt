/*
 * Renders the normal-style finished red packet card as a FrameLayout that inflates its layout in
 * init and hands itself out through DoneDialogView. bindModel stores the model and fills the title
 * and amount, plus the button and tag when the packet can be withdrawn, sizing texts with
 * TextFitUtils against a 240 dp width. startCountDown then reuses the stored model to switch the
 * card to its later state: it hides the tag and tip, relabels the button and may show a fitted
 * badge. Called before bindModel, it does nothing, because model is still null.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.done

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.calendar.TextFitUtils
import com.alralin.nounsdk.proguard.model2.RedPacketModel
import com.alralin.nounsdk.proguard.model2.canInspireAd
import com.alralin.nounsdk.proguard.model2.canWithdraw
import com.alralin.nounsdk.proguard.redpacket.RedPacketStatus
import com.alralin.nounsdk.proguard.redpacket.formatAmount

class RedPacketDoneNormalDialog constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0

) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), DoneDialogView {

    /**
     * Set only by bindModel; startCountDown reads it and skips all work while it is null.
     */
    private var model: RedPacketModel? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.alralin_luckycat_dialog_red_packet_done_view_normal, this)
    }


    override fun getView(): View {
        return this
    }

    override fun bindModel(model: RedPacketModel) {
        this.model = model

        // The arguments are the view's current text size (0 when the view is missing), the title,
        // a 240 dp width and a 12 sp value, all in pixels.
        val matchTextSize = TextFitUtils.findFittingTextSize(
            findViewById<TextView?>(R.id.dialog_redpacket_done_title)?.textSize?.toInt() ?: 0,
                model.displayTitleFirst, UIUtils.dip2Px(context, 240f).toInt(),
                UIUtils.sp2px(12f)
        ).let {
            // Any result of zero or below becomes null, which selects the fixed fallback title.
            if (it > 0) {
                it
            } else {
                null
            }
        }

        if (matchTextSize != null) {
            findViewById<TextView?>(R.id.dialog_redpacket_done_title)?.apply {
                // The fitted size is in pixels, so it is set with COMPLEX_UNIT_PX so that it is
                // not scaled a second time.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, matchTextSize.toFloat())
                text = model.displayTitleFirst
            }
        } else {
            // the title does not fit, fall back to the default text
            findViewById<TextView?>(R.id.dialog_redpacket_done_title)?.apply {
                text = "恭喜！红包入账"
            }
        }


        findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_money_text)?.apply {
            text = model.rewardAmount.formatAmount()
        }

        // Button text and tag are touched only for withdrawable packets; otherwise the layout's
        // own texts remain.
        if (model.canWithdraw()) {
            // The size is fitted to displayBtn, under the same 240 dp and 12 sp values as the
            // title.
            val s = TextFitUtils.findFittingTextSize(
                findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.textSize?.toInt() ?: 0,
                    model.displayBtn, UIUtils.dip2Px(context, 240f).toInt(),
                    UIUtils.sp2px( 12f)
            ).let {
                if (it > 0) {
                    it
                } else {
                    null
                }
            }

            if (s != null) {
                findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, s.toFloat())
                    text = model.withdrawDisplay
                }
            } else {
                // With no positive size, the button keeps its current text size and shows a fixed
                // label.
                findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.apply {
                    text = "立即提现"
                }
            }
            // The tag gets the take-cash text only when takeCashType is statusNone. With null
            // resources, it gets an empty text.
            if (model.takeCashType == RedPacketStatus.statusNone) {
                val text = resources?.getText(R.string.watching_video_take_cash_out)?: ""
                findViewById<TextView?>(R.id.alralin_dialog_tag)?.apply {
                    this.text = text
                }
            }
        }
    }

    override fun getCloseView(): CountDownView {
        return findViewById<CountDownView?>(R.id.alralin_dialog_redpacket_done_close)!!
    }

    override fun getOpenView(): View {
        // The open view is the same button whose label bindModel and startCountDown rewrite.
        return findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)!!
    }

    override fun startCountDown() {
        model?.let { model ->
            findViewById<TextView?>(R.id.alralin_dialog_tag)?.visibility = View.GONE
            findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_tip)?.visibility = View.GONE
            // Picks a default label from canInspireAd. The displayBtn block below can still
            // replace it.
            findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.text = if (model.canInspireAd()) {
                "看视频再领最高666金币"
            } else {
                "好的"
            }


            // displayBtn replaces the label only when it is non-empty and a positive fitting size
            // comes back; otherwise the default label from above stays.
            if (model.displayBtn.isNotEmpty()) {
                val btnS = TextFitUtils.findFittingTextSize(
                    findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.textSize?.toInt() ?: 0,
                        model.displayBtn, UIUtils.dip2Px(context, 240f).toInt(),
                        UIUtils.sp2px(12f)
                ).let {
                    if (it > 0) {
                        it
                    } else {
                        null
                    }
                }
                btnS?.let {
                    findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
                    findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.apply {
                        text = model.displayBtn
                    }
                }
            }

            // The badge fits against 100 dp with an 8 sp value. It is made visible only when a
            // positive size comes back; otherwise it keeps its visibility from the layout.
            if (model.displayTag.isNotEmpty()) {
                val tagS = TextFitUtils.findFittingTextSize(
                    findViewById<TextView?>(R.id.alralin_tv_dialog_red_done_tag)?.textSize?.toInt() ?: 0,
                        model.displayTag, UIUtils.dip2Px(context, 100f).toInt(),
                        UIUtils.sp2px(8f)
                ).let {
                    if (it > 0) {
                        it
                    } else {
                        null
                    }
                }
                tagS?.let {
                    findViewById<TextView?>(R.id.alralin_tv_dialog_red_done_tag)?.setTextSize(TypedValue.COMPLEX_UNIT_PX,  it.toFloat())
                    findViewById<TextView?>(R.id.alralin_tv_dialog_red_done_tag)?.apply {
                        text = model.displayTag
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }

}
