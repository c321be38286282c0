package com.bytedance.ug.sdk.detect.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class TabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnSelectedCallBack {
        fun selected(positon: Int)
    }

    private val tabs = mutableListOf<TextView>()
    private val stripPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val stripHeight = 3 * resources.displayMetrics.density
    private var selectedPosition = 0
    private var selectedOffset = 0f
    private var stripReady = false
    private var callBack: OnSelectedCallBack? = null

    init {
        orientation = HORIZONTAL
        setWillNotDraw(false)
    }

    fun addTab(index: Int, title: String) {
        val tab = TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            textSize = 15f
            setOnClickListener {
                selectTab(index)
                callBack?.selected(index)
            }
        }
        tabs.add(index.coerceIn(0, tabs.size), tab)
        addView(tab, index.coerceIn(0, childCount), LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    fun initStrip() {
        stripReady = true
        updateTabColors()
        invalidate()
    }

    fun selectTab(position: Int) {
        selectTab(position, 0f)
    }

    fun selectTab(position: Int, offset: Float) {
        selectedPosition = position.coerceIn(0, (tabs.size - 1).coerceAtLeast(0))
        selectedOffset = offset
        updateTabColors()
        invalidate()
    }

    fun setOnSelectedCallBack(callBack: OnSelectedCallBack) {
        this.callBack = callBack
    }

    private fun updateTabColors() {
        tabs.forEachIndexed { index, tab ->
            tab.setTextColor(if (index == selectedPosition) Color.RED else Color.DKGRAY)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!stripReady || tabs.isEmpty()) {
            return
        }
        val tabWidth = width.toFloat() / tabs.size
        val left = tabWidth * (selectedPosition + selectedOffset)
        canvas.drawRect(left, height - stripHeight, left + tabWidth, height.toFloat(), stripPaint)
    }
}
