/*
 * Shows a seconds countdown in an inflated TextView and consumes touches while it runs.
 * startCountDown cancels any earlier timer and starts a one-second CountDownTimer. Each tick
 * writes the remaining seconds and applies the counting background. onFinish or reset clears the
 * text, applies the after background, shows the view and lets touches through again. The two
 * backgrounds and the text color come from XML attributes read in the four-argument constructor,
 * which the shorter constructors delegate to. The counting flag is shared by the timer callbacks,
 * reset and onTouchEvent.
 */
package com.bytedance.ug.sdk.luckycat.impl.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import android.widget.TextView

/**
 * 倒计时控件
 */
class CountDownView : FrameLayout {
    private var timer: CountDownTimer? = null
    /**
     * Looks the child up again on every access, so it only resolves after the layout is inflated
     * into this view.
     */
    private val alralin_dialog_close: TextView
        get() = findViewById(R.id.alralin_dialog_close)

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs
    ) {
        // Attaching to this view must come first, because every later access to
        // alralin_dialog_close depends on the inflated child.
        LayoutInflater.from(context).inflate(R.layout.alralin_luckycat_count_down_view, this, true)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView, defStyleAttr, defStyleRes)
        val countingBackground = typedArray.getDrawable(R.styleable.CountDownView_countingBackground)
        if (countingBackground != null) {
            // Only overrides when the attribute is present; otherwise the background stays null.
            this.countingBackground = countingBackground
        }
        val afterBackground = typedArray.getDrawable(R.styleable.CountDownView_afterBackground)
        if (afterBackground != null) {
            this.afterBackground = afterBackground
        }
        // Falls back to white when the attribute is absent.
        val countingTextColor = typedArray.getColor(R.styleable.CountDownView_countingTextColor, Color.WHITE)
        alralin_dialog_close?.setTextColor(countingTextColor)
        typedArray.recycle()

        // The idle state starts with the same background that onFinish and reset apply.
        alralin_dialog_close?.background = afterBackground
    }

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @Suppress("unused")
    constructor(context: Context) : this(context, null)

    /**
     * True from startCountDown until onFinish or reset; onTouchEvent reads it to block touches.
     */
    private var counting = false

    private var countingBackground: Drawable? = null
    private var afterBackground: Drawable? = null

    /**
     * secondInFuture is converted to milliseconds. invisible hides the label only while counting,
     * because onFinish makes it visible again.
     */
    fun startCountDown(secondInFuture: Int, invisible: Boolean) {
        // Cancelling first keeps two timers from writing to the same label.
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        counting = true
        if (invisible) {
            alralin_dialog_close?.visibility = View.INVISIBLE
        } else {
            alralin_dialog_close?.visibility = View.VISIBLE
        }
        timer = object : CountDownTimer(secondInFuture * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division plus one rounds up. With 2950 ms left it shows 2950/1000+1 = 3.
                alralin_dialog_close.text = "${millisUntilFinished / 1000 + 1}"
                alralin_dialog_close.background = countingBackground
                Logger.d(TAG, "onTick $millisUntilFinished , show ${alralin_dialog_close.text}")
                counting = true
            }

            override fun onFinish() {
                alralin_dialog_close.text = ""
                alralin_dialog_close.background = afterBackground
                alralin_dialog_close?.visibility = View.VISIBLE
                Logger.d(TAG, "onFinish")
                counting = false
            }
        }
        timer?.start()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true consumes the event, so click handling in super never runs during a
        // countdown.
        if (counting) {
            return true
        }
        return super.onTouchEvent(event)
    }

    fun reset() {
        // Does nothing if no timer was ever started. The reference is kept after cancel, so a
        // later reset repeats the same clearing.
        timer?.let {
            it.cancel()
            alralin_dialog_close.text = ""
            alralin_dialog_close.background = afterBackground
            alralin_dialog_close?.visibility = View.VISIBLE
            counting = false
        }
    }

    companion object {
        private const val TAG = "CountDownView"
    }
}
