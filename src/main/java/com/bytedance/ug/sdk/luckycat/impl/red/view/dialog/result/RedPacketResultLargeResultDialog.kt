/*
 * Builds the reward result popup as a RelativeLayout that inflates its own layout into itself and
 * implements RedPacketResultView. bind fills the title, unit, amount and button text from a
 * RedPacketRewardResult, then replays a pop-in scale animation on the content container. The close
 * and open accessors return child views from the same inflated layout, so they work only after
 * init has run.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.result

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.calendar.TextFitUtils

class RedPacketResultLargeResultDialog(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): RelativeLayout(context, attrs, defStyleAttr, defStyleRes), RedPacketResultView {
    
    init {
        // Inflating with this as the root attaches the layout's children directly, so every
        // findViewById below searches this view.
        LayoutInflater.from(context).inflate(
            R.layout.alralin_luckycat_dialog_red_packet_result_view_large, this)
    }
    
    override fun getView(): View = this
    
    override fun bind(model: RedPacketRewardResult) {

        // A null title stays null, while an empty title falls back to the fixed default text.
        val packetTitle = model.displayTitleFirst
            ?.ifEmpty { "超幸运！再得惊喜红包" }

        // The starting size is the title view's current text size in px, or 0 if the view is
        // absent, and the width passed is 200dp; only a positive result is applied, in pixel
        // units.
        TextFitUtils.findFittingTextSize(
            findViewById<TextView>(R.id.dialog_redpacket_title)?.textSize?.toInt() ?: 0,
            packetTitle.orEmpty(),
            UIUtils.dip2Px(context, 200f).toInt(),
            UIUtils.sp2px(14f)
        ).takeIf { it > 0 }
            ?.let { size ->
                findViewById<TextView>(R.id.dialog_redpacket_title)?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, size.toFloat())
                findViewById<TextView>(R.id.dialog_redpacket_title)?.text = packetTitle
            }
            ?:kotlin.run {
                // When no positive size comes back, the fixed default title replaces packetTitle
                // even if it was non-empty, and the text size is left unchanged.
                findViewById<TextView>(R.id.dialog_redpacket_title)?.text = "超幸运！再得惊喜红包"
            }


        // An empty reward type shows the default unit, and currentAmount is shown in its plain
        // toString form.
        findViewById<TextView>(R.id.alralin_dialog_redpacket_money_unit)?.text = (model.rewardType.ifEmpty { "元" })
        findViewById<TextView>(R.id.alralin_dialog_redpacket_done_money_text)?.text = model.currentAmount.toString()
        findViewById<TextView>(R.id.alralin_dialog_redpacket_open_text)?.text = model.displayBtn

        // Both axis animators start together on each bind, right after createScaleAnimators has
        // reset the container's scale to 0.
        createScaleAnimators().let { animatorSet ->
            animatorSet.forEach { it.start() }
        }

    }

    fun getDialogView(): View {
        return findViewById(R.id.alralin_dialog_redpacket_rl)
    }

    override fun getCloseView(): CountDownView {
        return findViewById(R.id.alralin_dialog_redpacket_close)
    }

    override fun getOpenView(): View {
        return findViewById(R.id.fl_alralin_luckycat_open)
    }

    /**
     * Resets the content container to scale 0 and returns two unstarted 400ms animators, one for X
     * and one for Y, that share the same keyframes. The scale is 0 at the start, 1.19 at 220ms,
     * 1.05 at 310ms and 1.09 at 400ms, so the box overshoots, settles back and ends slightly
     * larger than its layout size. The caller must start the animators.
     */
    private fun createScaleAnimators(): List<Animator> {
        val scaleContent = findViewById<View>(R.id.alralin_dialog_redpacket_rl)
        scaleContent.scaleX = 0f
        scaleContent.scaleY = 0f

        val key1 = Keyframe.ofFloat(0f, 0f)
        val key2 = Keyframe.ofFloat(0.550f, 1.19f)
        val key3 = Keyframe.ofFloat(0.775f, 1.05f)
        val key4 = Keyframe.ofFloat(1f, 1.09f)
        val scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, key1, key2, key3, key4)
        val scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, key1, key2, key3, key4)
        val animatorX = ObjectAnimator.ofPropertyValuesHolder(findViewById<View>(R.id.alralin_dialog_redpacket_rl), scaleXHolder).setDuration(400L)
        val animatorY = ObjectAnimator.ofPropertyValuesHolder(findViewById<View>(R.id.alralin_dialog_redpacket_rl), scaleYHolder).setDuration(400L)
        val animators = ArrayList<Animator>()
        animators.add(animatorX)
        animators.add(animatorY)
        return animators
    }

}
