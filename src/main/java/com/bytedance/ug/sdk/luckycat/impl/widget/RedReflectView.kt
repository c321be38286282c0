/*
 * Draws two vertical gradient bars as a sliding sheen, clipped to a rounded rectangle or a circle.
 * The horizontal position follows progres. roundRadius picks the clip shape. onDraw reads both
 * fields on every pass.
 */
package com.bytedance.ug.sdk.luckycat.impl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.bytedance.ug.sdk.luckycat.utils.UIUtils

class RedReflectView : View {
    private val paint = Paint().apply {
        // The vertical gradient runs over 86dp, from fully transparent at the top to opaque in the
        // same color. CLAMP keeps the end colors beyond that range.
        shader = LinearGradient(0f,
            0f,
            0f,
            UIUtils.dip2Px(context, 86f),
            Color.parseColor("#00FFF1DF"),
            Color.parseColor("#FFF1DF"),
            Shader.TileMode.CLAMP)
        style = Paint.Style.FILL
    }
    private val path = Path()
    var progres = 0f

    var roundRadius = 0f

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs,
        defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Maps progres to the pair's left edge. With density 1 and width 100, progres 0 puts the
        // bars at -36..0, just off the left, and progres 1 puts them at 100, just off the right.
        val left = -UIUtils.dip2Px(context, 36f) + progres * (width + UIUtils.dip2Px(context, 36f))
        path.reset()
        // A radius of zero or less switches to a circle whose diameter is the width, centered in
        // the view.
        if (roundRadius > 0) {
            path.addRoundRect(0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                roundRadius,
                roundRadius,
                Path.Direction.CW)
        } else {
            path.addCircle(width / 2f, height / 2f, width / 2f, Path.Direction.CW)
        }
        canvas.save()
        canvas.clipPath(path)
        // The bars are 16dp and 10dp wide with a 10dp gap. Together they span the same 36dp used
        // as the off-screen offset.
        canvas.drawRect(left + 0, 0f, left + UIUtils.dip2Px(context, 16f), UIUtils.dip2Px(context, 86f), paint)
        canvas.drawRect(left + UIUtils.dip2Px(context, 26f),
            0f,
            left + UIUtils.dip2Px(context, 36f),
            UIUtils.dip2Px(context, 86f),
            paint)
        canvas.restore()
    }
}
