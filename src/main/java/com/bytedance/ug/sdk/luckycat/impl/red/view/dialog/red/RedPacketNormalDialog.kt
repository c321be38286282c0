/*
 * Renders the standard red-packet popup as a RelativeLayout that inflates its own layout and
 * serves as its own view. bind fills the title, tag and unit text with built-in fallbacks, starts
 * the entrance, pulse, tag and shine animations, and rolls two digit columns to the amount's
 * digits. The open-button pulse is kept in animator so that showLoading and dismiss can stop it.
 * setDismissListener fades the card out and then reports completion. Child views are looked up on
 * every access, so they resolve only after construction has inflated the layout.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.impl.widget.RedReflectView
import com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview.RollingTextView

import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.calendar.TextFitUtils
import com.alralin.nounsdk.proguard.strategy.CharStrategies
import com.alralin.nounsdk.proguard.model2.RedPopupModel
import com.alralin.nounsdk.proguard.redpacket.getOnesDigit
import com.alralin.nounsdk.proguard.redpacket.getTensDigit
import com.alralin.nounsdk.proguard.redpacket.isBelowTen

class RedPacketNormalDialog(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), RedPacketDialog {
    /**
     * Each getter calls findViewById on every access instead of caching the result; the getters
     * typed non-null throw a null-check exception if their view is absent from the layout.
     */
    private val dialog_redpacket_title: TextView?
        get() = findViewById(R.id.dialog_redpacket_title)
    private val alralin_dialog_tag: TextView
        get() = findViewById(R.id.alralin_dialog_tag)
    private val alralin_dialog_redpacket_money_unit: TextView?
        get() = findViewById(R.id.alralin_dialog_redpacket_money_unit)
    private val alralin_dialog_redpacket_money_text1: RollingTextView
        get() = findViewById(R.id.alralin_dialog_redpacket_money_text1)
    private val alralin_dialog_redpacket_money_text2: RollingTextView?
        get() = findViewById(R.id.alralin_dialog_redpacket_money_text2)
    private val alralin_dialog_redpacket_money_text_dot: TextView?
        get() = findViewById(R.id.alralin_dialog_redpacket_money_text_dot)
    private val alralin_dialog_redpacket_open_text: TextView?
        get() = findViewById(R.id.alralin_dialog_redpacket_open_text)
    private val alralin_dialog_redpacket_open_loading: View?
        get() = findViewById(R.id.alralin_dialog_redpacket_open_loading)
    private val alralin_dialog_redpacket_ll: View
        get() = findViewById(R.id.alralin_dialog_redpacket_ll)
    private val alralin_dialog_redpacket_close: CountDownView
        get() = findViewById(R.id.alralin_dialog_redpacket_close)
    private val fl_alralin_luckycat_open: View
        get() = findViewById(R.id.fl_alralin_luckycat_open)
    private val alralin_dialog_redpacket_reflect: RedReflectView?
        get() = findViewById(R.id.alralin_dialog_redpacket_reflect)


    /**
     * Holds only the infinitely repeating open-button pulse, which never ends by itself and must
     * be cancelled.
     */
    private var animator: Animator? = null

    /**
     * Inflating with this as a non-null root attaches the children here, so every getter above
     * resolves against them.
     */
    init {
        LayoutInflater.from(context)
                .inflate(R.layout.alralin_luckycat_dialog_red_packet_view_normal, this)
    }

    override val view: View
        get() = this

    override fun bind(model: RedPopupModel) {
        val tempTitle = model.displayTitle
        val title = if (tempTitle.isEmpty()) {
            "恭喜！你收到一个现金红包"
        } else {
            tempTitle
        }

        // The fitting call gets the title's current pixel size, the text, a 260dp width and 14sp.
        // A positive result replaces the title's size; anything else keeps the layout size and
        // shows the default title instead.
        val findFittingTextSize = TextFitUtils
                .findFittingTextSize(dialog_redpacket_title?.textSize?.toInt() ?: 0,
                        title,
                        UIUtils.dip2Px(context, 260f).toInt(),
                        UIUtils.sp2px(14f))

        if (findFittingTextSize > 0) {
            dialog_redpacket_title?.setTextSize(TypedValue.COMPLEX_UNIT_PX, findFittingTextSize.toFloat())
            dialog_redpacket_title?.text = title
        } else {
            dialog_redpacket_title?.text = "恭喜！你收到一个现金红包"
        }

        val tempDisplayTag = model.displayTag
        val tag = if (tempDisplayTag.isEmpty()) {
            "提现秒到账"
        } else {
            tempDisplayTag
        }
        // Same rule as the title, with 8sp in place of 14sp; a non-positive result leaves the tag
        // size untouched and shows the default tag.
        val textSize = TextFitUtils
                .findFittingTextSize(alralin_dialog_tag?.textSize?.toInt() ?: 0,
                        tag,
                        UIUtils.dip2Px(context, 260f).toInt(),
                        UIUtils.sp2px(8f))

        if (textSize != null && textSize > 0) {
            alralin_dialog_tag?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            alralin_dialog_tag?.text = tag
        } else {
            alralin_dialog_tag?.text = "提现秒到账"
        }

        alralin_dialog_redpacket_money_unit?.text = if (model.displayUnit.isEmpty()) "元" else model.displayUnit

        // All four animation groups start here together; the tag waits on its own 480ms start
        // delay, and only the open-button pulse is stored for later cancellation.
        createContainerAnimators().forEach { a -> a.start() }

        val openAnim = createOpenButtonAnimator()
        openAnim.start()
        animator = openAnim

        createTagAnimators().forEach { a -> a.start() }

        createReflectAnimator().start()

        // Both digit helpers run on amount times 100, so the columns show digits of that scaled
        // value.
        val tensDigit = (model.amount * 100).getTensDigit()

        val onesDigit = (model.amount * 100).getOnesDigit()

        // Six shuffled digits per column, reversed so the target digit comes last
        var numMutableList1 = mutableListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        numMutableList1.shuffle()
        // remove here takes the element equal to the digit, not an index, so the five entries kept
        // after it never repeat the target; e.g. shuffled [3,7,0,5,1,9,...] with target 7 becomes
        // [7,3,0,5,1,9], reversed to [9,1,5,0,3,7].
        numMutableList1.remove(tensDigit)
        numMutableList1.add(0, tensDigit)
        numMutableList1 = numMutableList1.take(6).asReversed().toMutableList()

        var numMutableList2 = mutableListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        numMutableList2.shuffle()
        numMutableList2.remove(onesDigit)
        numMutableList2.add(0, onesDigit)
        numMutableList2 = numMutableList2.take(6).asReversed().toMutableList()

        // The second control point's y of 1.06 makes the curve pass 1 and come back, a slight
        // overshoot before settling.
        val sineInOut60 = PathInterpolator(0.28f, 0.04f, 0.38f, 1.06f)
        alralin_dialog_redpacket_money_text1?.animationDuration = 1000
        alralin_dialog_redpacket_money_text1?.animationInterpolator = sineInOut60
        alralin_dialog_redpacket_money_text1?.setCharStrategy(CharStrategies.create(1.0))
        // The strip passed to setAnimatedText ends with the target; the column is then set to the
        // strip's first digit and then to tensDigit, in that order.
        alralin_dialog_redpacket_money_text1.setAnimatedText(numMutableList1.joinToString(separator = ""))
        alralin_dialog_redpacket_money_text1.setText(numMutableList1.first().toString())
        alralin_dialog_redpacket_money_text1.setText(tensDigit.toString())

        // The ones column runs 200ms longer than the tens column, so it settles last.
        alralin_dialog_redpacket_money_text2?.animationDuration = 1200
        alralin_dialog_redpacket_money_text2?.animationInterpolator = sineInOut60
        alralin_dialog_redpacket_money_text2?.setCharStrategy(CharStrategies.create(1.0))
        alralin_dialog_redpacket_money_text2?.setAnimatedText(numMutableList2.joinToString(separator = ""))
        alralin_dialog_redpacket_money_text2?.setText(numMutableList2.first().toString())
        alralin_dialog_redpacket_money_text2?.setText(onesDigit.toString())

        // The dot's visibility follows isBelowTen on the same scaled amount.
        alralin_dialog_redpacket_money_text_dot?.visibility = if ((model.amount * 100).isBelowTen()) View.VISIBLE else View.GONE
    }

    /**
     * Cancelling leaves the button at whatever scale the pulse had reached; the open label is then
     * swapped for the loading view.
     */
    override fun showLoading(loading: Boolean) {
        animator?.cancel()
        alralin_dialog_redpacket_open_text?.visibility = View.GONE
        alralin_dialog_redpacket_open_loading?.visibility = View.VISIBLE
    }

    /**
     * Calling this begins the close at once: both click listeners are cleared so no further tap
     * registers, and the card fades to 0.2 alpha over 150ms starting on the next frame.
     */
    override fun setDismissListener(listener: RedPacketDialog.DismissListener) {
        closeView.setOnClickListener(null)
        openView.setOnClickListener(null)
        val animate = alralin_dialog_redpacket_ll.animate().apply {
            alpha(0.2f)
            duration = 150
        }
        animate.setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Only a normal end hides the card and notifies the listener; a cancelled fade leaves
            // it at partial alpha with no callback.
            override fun onAnimationEnd(animation: Animator?) {
                alralin_dialog_redpacket_ll.visibility = View.GONE
                listener.onDismissed()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }

    /**
     * Returns the animated card container, not this root layout.
     */
    fun getDialogView(): View {
        return alralin_dialog_redpacket_ll
    }

    override val closeView: CountDownView
        get() = alralin_dialog_redpacket_close

    override val openView: View
        get() = fl_alralin_luckycat_open


    /**
     * Resets the countdown close control and stops the pulse, which would otherwise keep repeating
     * after the popup is gone.
     */
    override fun dismiss() {
        closeView.reset()
        animator?.cancel()
    }

    private fun createContainerAnimators(): List<Animator> {
        // Zero scale keeps the card invisible until the first animation frame, matching the
        // keyframes' starting value of 0.
        alralin_dialog_redpacket_ll.scaleX = 0f
        alralin_dialog_redpacket_ll.scaleY = 0f
        val ph0 = Keyframe.ofFloat(0f, 0f)
        // Over 400ms the scale goes from 0 at the start to 1.19 at 220ms, dips to 1.05 at 310ms
        // and ends at 1.09, which the card keeps.
        val ph1 = Keyframe.ofFloat(0.55f, 1.19f)
        val ph2 = Keyframe.ofFloat(0.775f, 1.05f)
        val ph3 = Keyframe.ofFloat(1f, 1.09f)
        val h1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, ph0, ph1, ph2, ph3)
        val h2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, ph0, ph1, ph2, ph3)
        val scaleX = ObjectAnimator.ofPropertyValuesHolder(alralin_dialog_redpacket_ll, h1).setDuration(400)
        val scaleY = ObjectAnimator.ofPropertyValuesHolder(alralin_dialog_redpacket_ll, h2).setDuration(400)
        return mutableListOf<Animator>().apply {
            add(scaleX)
            add(scaleY)
        }
    }

    private fun createOpenButtonAnimator(): Animator {
        // Each axis goes from 1.33 to 1 in 480ms and reverses forever, giving a 960ms breathing
        // cycle.
        val scaleX: Animator = ObjectAnimator.ofFloat(fl_alralin_luckycat_open, View.SCALE_X, 1.33f, 1f).also {
            it.duration = 240 * 2
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
        }
        val scaleY: Animator = ObjectAnimator.ofFloat(fl_alralin_luckycat_open, View.SCALE_Y, 1.33f, 1f).also {
            it.duration = 240 * 2
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
        }
        val set = AnimatorSet().also {
            it.playTogether(scaleX, scaleY)
        }
        return set
    }

    private fun createReflectAnimator(): Animator {
        // Drives the reflect view's progres from 0 to 1 over 1100ms, invalidating on each frame so
        // it redraws with the new value.
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                .also {
                    it.duration = 1100
                }
        valueAnimator.addUpdateListener {
            alralin_dialog_redpacket_reflect?.progres = it.animatedValue as Float
            alralin_dialog_redpacket_reflect?.invalidate()
        }
        return valueAnimator
    }

    private fun createTagAnimators(): List<Animator> {
        // The pivot sits 24dp from the left on the top edge, so the tag grows out of that point
        // from 0 to 1.54 over 520ms after a 480ms delay.
        alralin_dialog_tag.scaleX = 0f
        alralin_dialog_tag.pivotX = UIUtils.dip2Px(context, 24f)
        alralin_dialog_tag.scaleY = 0f
        alralin_dialog_tag.pivotY = 0f
        val scaleX = ObjectAnimator.ofFloat(alralin_dialog_tag, View.SCALE_X, 1.54f).also {
            it.startDelay = 60 * 8
            it.duration = 130 * 4
        }
        val scaleY = ObjectAnimator.ofFloat(alralin_dialog_tag, View.SCALE_Y, 1.54f).also {
            it.startDelay = 60 * 8
            it.duration = 130 * 4
        }
        return mutableListOf<Animator>().apply {
            add(scaleX)
            add(scaleY)
        }
    }
}
