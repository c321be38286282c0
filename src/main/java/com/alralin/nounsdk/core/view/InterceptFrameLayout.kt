/*
 * A FrameLayout whose onInterceptTouchEvent returns the mutable intercept flag; while the flag is
 * true, touch events are taken from child views.
 */
package com.alralin.nounsdk.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    var intercept = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return intercept
    }

}
