package com.alralin.nounsdk.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView whose content is clipped to a circle (the user's avatar).
 */
class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    override fun onDraw(canvas: Canvas) {
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        if (w > 0 && h > 0) {
            clipPath.reset()
            clipPath.addCircle(
                paddingLeft + w / 2f,
                paddingTop + h / 2f,
                Math.min(w, h) / 2f,
                Path.Direction.CW
            )
            canvas.save()
            canvas.clipPath(clipPath)
            super.onDraw(canvas)
            canvas.restore()
        } else {
            super.onDraw(canvas)
        }
    }
}
