/*
 * A red-packet popup that inflates a large layout into this RelativeLayout and serves as its own
 * RedPacketDialog view. bind fills the title, unit and button text from the model, starts a scale
 * pop-in on the inner container, and sets up two RollingTextView columns. Each column rolls
 * through shuffled digits to the tens or ones digit of the amount times 100. showLoading swaps the
 * button text for a progress bar. setDismissListener disables both clicks, fades the container and
 * reports dismissal once the fade ends. The close and open views are looked up by id on each
 * access rather than cached.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview.RollingTextView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.calendar.TextFitUtils
import com.alralin.nounsdk.proguard.strategy.CharStrategies
import com.alralin.nounsdk.proguard.model2.RedPopupModel
import com.alralin.nounsdk.proguard.redpacket.getOnesDigit
import com.alralin.nounsdk.proguard.redpacket.getTensDigit
import com.alralin.nounsdk.proguard.redpacket.isBelowTen

class RedPacketLargeDialog
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), RedPacketDialog {

    init {
        LayoutInflater.from(context).inflate(R.layout.alralin_luckycat_dialog_red_packet_view_large, this)
    }

    override val view: View
        get() = this

    override fun bind(model: RedPopupModel) {
        // A blank displayTitle falls back to the fixed default title; the same default is used
        // below when no fitting size is found.
        val displayTitle = model.displayTitle.takeIf { it.isNotEmpty() } ?: "恭喜你，收到一个现金红包"
        val titleView = findViewById<TextView>(R.id.dialog_redpacket_title)
        // Asks TextFitUtils for a size that fits the title into 200dp. It starts from the view's
        // current pixel size, or 0 if the view is absent, with 14sp passed as the last argument.
        val optimalTextSize = TextFitUtils.findFittingTextSize(
            titleView?.textSize?.toInt() ?: 0,
            displayTitle,
            UIUtils.dip2Px(context, 200f).toInt(),
            UIUtils.sp2px(14f)
        )
        // A null or non-positive result leaves the text size untouched and shows the default title
        // instead of the model's title.
        if (optimalTextSize != null && optimalTextSize > 0) {
            titleView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                optimalTextSize.toFloat()
            )
            titleView?.text = displayTitle
        } else {
            titleView?.text = "恭喜你，收到一个现金红包"
        }
        findViewById<TextView>(R.id.alralin_dialog_redpacket_money_unit)?.let {
            // An empty displayUnit falls back to the default unit text.
            val displayUnit = model.displayUnit.takeIf { descText -> descText.isNotEmpty() } ?: "元"
            it.text = displayUnit
        }
        findViewById<TextView>(R.id.alralin_dialog_redpacket_open_text)?.let {
            val openText = model.displayBtn
            it.text = openText
        }
        // The pop-in starts before the digit columns are configured; see createEntryAnimators for
        // the scale curve.
        createEntryAnimators().forEach { it.start() }

        // The scaled value feeds getTensDigit, getOnesDigit and isBelowTen; the two digits become
        // the final values of the two rolling columns.
        val start = model.amount * 100
        val start1 = start.getTensDigit()
        val end = start.getOnesDigit()
        val numbers1 = mutableListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9).apply { shuffle() }
        // With a MutableList<Int> and an Int argument, Kotlin resolves remove to remove-by-value,
        // not removeAt.
        numbers1.remove(start1)
        numbers1.add(0, start1)
        // Moving the target to the front, taking 6 and reversing puts the target last. For
        // example, shuffled [4,7,1,3,9,0,2,8,5,6] with target 3 becomes [3,4,7,1,9,0] and then
        // [0,9,1,7,4,3]. The column rolls through 091743 and ends on 3.
        val list1 = numbers1.take(6).asReversed()
        val numbers2 = mutableListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9).apply { shuffle() }
        numbers2.remove(end)
        numbers2.add(0, end)
        // This is the same construction for the ones column, so each list holds six distinct
        // digits ending in its target.
        val list2 = numbers2.take(6).asReversed()

        // Shared easing for both columns; the second control point's y of 1.06 makes the roll
        // overshoot slightly before settling.
        val interpolator = PathInterpolator(0.28f, 0.04f, 0.38f, 1.06f)

        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)?.setAnimationDuration(1000L)
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)?.setAnimationInterpolator(interpolator)
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)?.setCharStrategy(
            CharStrategies.create(
                1.0
            )
        )
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)
            .setAnimatedText(list1.joinToString(""))
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1).text = list1.first().toString()
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1).text = "$start1"

        // The ones column runs 200ms longer than the tens column (1200 vs 1000), so it lands last.
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.setAnimationDuration(1200L)
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.setAnimationInterpolator(
            interpolator
        )
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.setCharStrategy(
            CharStrategies.create(
                1.0
            )
        )
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)
            ?.setAnimatedText(list2.joinToString(""))
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.text = list2.first().toString()
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.text = "$end"
        // The dot view is visible only when the scaled amount isBelowTen, and gone otherwise.
        findViewById<TextView>(R.id.alralin_dialog_redpacket_money_text_dot)?.visibility =
            if (start.isBelowTen()) View.VISIBLE else View.GONE
    }


    override fun showLoading(loading: Boolean) {
        findViewById<TextView>(R.id.alralin_dialog_redpacket_open_text)?.visibility = View.GONE
        findViewById<ProgressBar>(R.id.alralin_dialog_redpacket_open_loading)?.visibility = View.VISIBLE
    }

    // Calling this starts dismissal at once. Click listeners on both views are cleared so the fade
    // cannot be retriggered, the close view is hidden, and the container fades to 0.2 alpha over
    // 150ms.
    override fun setDismissListener(listener: RedPacketDialog.DismissListener) {
        this.closeView.setOnClickListener(null)
        this.openView.setOnClickListener(null)
        this.closeView.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_rl).animate()
            .alpha(0.2f)
            .setDuration(150)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}

                // Only the end of the fade hides the container and notifies the listener; a
                // cancelled fade does neither.
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_rl).visibility = View.GONE
                    listener.onDismissed()
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationRepeat(animation: Animator?) {}
            })
    }

    // Returns the inner animated container, not this outer layout.
    fun getDialogView(): View {
        return findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_rl)
    }

    override val closeView: CountDownView
        get() = findViewById(R.id.alralin_dialog_redpacket_close)

    override val openView: View
        get() = findViewById<FrameLayout>(R.id.fl_alralin_luckycat_open)

    // Only resets the countdown close view; hiding and the listener callback come from
    // setDismissListener.
    override fun dismiss() {
        closeView.reset()
    }

    // Builds separate X and Y scale animators without starting them; both share the same keyframes
    // over 400ms. The container is zeroed first so it does not show at full size before they run.
    // Scale goes from 0 to 1.19 at 55%, to 1.05 at 77.5%, and to 1.09 at the end, so it rests at
    // 1.09 rather than 1.
    private fun createEntryAnimators(): List<Animator> {
        findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_rl).scaleX = 0f
        findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_rl).scaleY = 0f
        val k1 = Keyframe.ofFloat(0f, 0.0f)
        val k2 = Keyframe.ofFloat(0.55f, 1.19f)
        val k3 = Keyframe.ofFloat(0.775f, 1.05f)
        val k4 = Keyframe.ofFloat(1f, 1.09f)
        val pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, k1, k2, k3, k4)
        val pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, k1, k2, k3, k4)

        val flScale = ObjectAnimator
            .ofPropertyValuesHolder(findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_rl), pvhScaleX).setDuration(400)

        val flYScale = ObjectAnimator
            .ofPropertyValuesHolder(findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_rl), pvhScaleY).setDuration(400)
        val list = arrayListOf<Animator>()
        list.add(flScale)
        list.add(flYScale)
        return list
    }

}
