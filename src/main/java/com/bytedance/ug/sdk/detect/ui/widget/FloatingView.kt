package com.bytedance.ug.sdk.detect.ui.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class FloatingView(private val activity: Activity) : TextView(activity) {
    private var downRawX = 0f
    private var downRawY = 0f
    private var startX = 0f
    private var startY = 0f
    private var dragged = false

    init {
        val density = resources.displayMetrics.density
        val padding = (8 * density).toInt()
        setPadding(padding * 2, padding, padding * 2, padding)
        setTextColor(Color.WHITE)
        textSize = 13f
        background = GradientDrawable().apply {
            cornerRadius = 20 * density
            setColor(Color.argb(0xCC, 0xF0, 0x4B, 0x3C))
        }
    }

    fun showFloat(title: String) {
        text = title
        val content = activity.window.decorView as? ViewGroup ?: return
        if (parent != null) {
            return
        }
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.CENTER_VERTICAL
        )
        content.addView(this, params)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                startX = translationX
                startY = translationY
                dragged = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                if (dragged || dx * dx + dy * dy > 100f) {
                    dragged = true
                    translationX = startX + dx
                    translationY = startY + dy
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!dragged) {
                    performClick()
                }
            }
        }
        return true
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
