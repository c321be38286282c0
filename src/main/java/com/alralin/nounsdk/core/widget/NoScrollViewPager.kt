/*
 * A ViewPager that ignores all touch input, so user swipes never change the page and page changes
 * have to come from code.
 */
package com.alralin.nounsdk.core.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

internal class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : ViewPager(context, attrs) {
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    /**
     * Returning false here also leaves touch events to the child views inside each page.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
