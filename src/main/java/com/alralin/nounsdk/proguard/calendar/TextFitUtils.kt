package com.alralin.nounsdk.proguard.calendar

import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

object TextFitUtils {
    private var paint: Paint = Paint()

    fun findFittingTextSize(textSizeSP: Int, text: String, width: Int, minTextSizeSP: Int): Int {
        if (text.isEmpty()) {
            return 0
        }

        // whether the text measured at the given size fits into the given width
        fun fitsWidth(testTextSize: Int, maxWidth: Int): Boolean {
            paint.textSize = testTextSize.toFloat()
            return paint.measureText(text) <= maxWidth
        }

        if (fitsWidth(textSizeSP, width)) {
            return textSizeSP
        }

        for (tryTextSize in textSizeSP downTo minTextSizeSP) {
            if (fitsWidth(tryTextSize, width)) {
                return tryTextSize
            }
        }

        return 0
    }

    fun View.onViewFirstShow(callback: () -> Unit) {
        this@onViewFirstShow.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val visible = this@onViewFirstShow.getGlobalVisibleRect(Rect())
                if (visible && this@onViewFirstShow.isShown) {
                    callback()
                    this@onViewFirstShow.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }
}
