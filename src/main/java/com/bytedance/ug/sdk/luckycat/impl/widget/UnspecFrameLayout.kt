/*
 * Measures every child with unspecified width and height specs in place of the parent's
 * constraints, so children can take their full desired size. FrameLayout then positions them as
 * usual.
 */
package com.bytedance.ug.sdk.luckycat.impl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class UnspecFrameLayout : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context,
        attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    override fun measureChildWithMargins(child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int) {
        // Under UNSPECIFIED mode the 1000 is only a hint. Super still combines these specs with
        // each child's layout params and margins.
        super.measureChildWithMargins(child,
            MeasureSpec.makeMeasureSpec(1000, MeasureSpec.UNSPECIFIED),
            widthUsed,
            MeasureSpec.makeMeasureSpec(1000, MeasureSpec.UNSPECIFIED),
            heightUsed)
    }
}
