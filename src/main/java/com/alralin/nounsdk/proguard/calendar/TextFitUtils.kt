/*
 * Picks a text size that lets a string fit a pixel width. It measures the text with a single
 * shared Paint, stepping down one unit at a time. Separately, it runs a callback once a view has
 * been laid out and is visible on screen.
 */
package com.alralin.nounsdk.proguard.calendar

import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

object TextFitUtils {
    private var paint: Paint = Paint()

    /**
     * Returns 0 for empty text, and also when no size down to minTextSizeSP fits. For example,
     * with a start of 20 and a minimum of 12, it tries 20, then 19, and so on down to 12,
     * returning the first size that fits. If the minimum is above the start, the loop is empty.
     */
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

        // The loop starts at textSizeSP, so the first iteration repeats the check made just above.
        for (tryTextSize in textSizeSP downTo minTextSizeSP) {
            if (fitsWidth(tryTextSize, width)) {
                return tryTextSize
            }
        }

        return 0
    }

    fun runOnFirstShow(view: View, callback: () -> Unit) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val visible = view.getGlobalVisibleRect(Rect())
                // The listener stays registered and checks again on every layout pass until the
                // view is visible. It is removed after the first callback, so the callback runs
                // once.
                if (visible && view.isShown) {
                    callback()
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }
}
