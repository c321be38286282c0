/*
 * Draws a TextView's text with a two-colour linear gradient set from XML attributes. The init
 * block reads the start and end colours, which default to white, and a direction code.
 * onSizeChanged then turns the direction into gradient end points using the new width or height
 * and puts a LinearGradient shader on the text paint. The shader is rebuilt on every size change
 * because its coordinates are pixels of the current view size.
 */
package com.alralin.nounsdk.core.widget

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.TextView

import com.alralin.nounsdk.noun_lite.R

internal class NounGradientTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : TextView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Set to two colours in init; it stays null only if reading the attributes throws, and then no
     * shader is applied.
     */
    private var gradientColors: IntArray? = null
    /**
     * Direction code matching the companion constants; 1 draws left to right.
     */
    private var gradientDirection: Int = 1

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.NounGradientTextView,
            defStyleAttr,
            defStyleRes
        )
        try {
            gradientColors = intArrayOf(
                typedArray.getColor(
                    R.styleable.NounGradientTextView_noun_gradient_text_start_color,
                    Color.parseColor("#FFFFFF")
                ),
                typedArray.getColor(
                    R.styleable.NounGradientTextView_noun_gradient_text_end_color,
                    Color.parseColor("#FFFFFF")
                )
            )
            gradientDirection = typedArray.getInt(
                R.styleable.NounGradientTextView_noun_gradient_text_direction,
                NounGradientAngleConstant.TO_RIGHT
            )
        } catch (e: Exception) {
        } finally {
            // Recycled in finally so the TypedArray is returned even when reading it fails.
            typedArray.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        gradientColors?.let {
            val endX: Float
            val endY: Float
            val startX: Float
            val startY: Float
            // Horizontal directions keep both Y values at 0 and vertical ones keep both X values
            // at 0. For example, TO_TOP on a view 100px high runs from y=100 (start colour) to y=0
            // (end colour).
            when (gradientDirection) {
                NounGradientAngleConstant.TO_LEFT -> {
                    startX = w.toFloat()
                    endX = 0f
                    startY = 0f
                    endY = 0f
                }

                NounGradientAngleConstant.TO_TOP -> {
                    startX = 0f
                    endX = 0f
                    startY = h.toFloat()
                    endY = 0f
                }

                NounGradientAngleConstant.TO_RIGHT -> {
                    startX = 0f
                    endX = w.toFloat()
                    startY = 0f
                    endY = 0f
                }

                NounGradientAngleConstant.TO_BOTTOM -> {
                    startX = 0f
                    endX = 0f
                    startY = 0f
                    endY = h.toFloat()
                }

                else -> {
                    // Unknown codes fall back to the TO_RIGHT layout.
                    startX = 0f
                    endX = w.toFloat()
                    startY = 0f
                    endY = 0f
                }
            }
            // Null positions spread the two colours evenly, and CLAMP repeats the edge colours
            // beyond the end points.
            val linearGradient = LinearGradient(startX, startY, endX, endY, it, null, Shader.TileMode.CLAMP)
            paint.shader = linearGradient
        }
    }

    // 渐变方向
    companion object NounGradientAngleConstant {
        /**
         * The values the direction attribute stores; init and onSizeChanged read them through the
         * companion's name.
         */
        private const val TO_RIGHT = 1
        private const val TO_BOTTOM = 2
        private const val TO_LEFT = 3
        private const val TO_TOP = 4
    }
}
