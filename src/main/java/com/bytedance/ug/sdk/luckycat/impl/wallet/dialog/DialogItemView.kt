/*
 * Displays one withdrawal option as a tinted card showing a level title, an amount and an optional
 * tag. bindItem fills in the texts, sizes the container according to whether a tag is shown, and
 * records the selected state. setAvailableStyle and setErrorStyle later retint the card, but they
 * return early when the item was bound as selected. The background is mutated before tinting so
 * the color change stays on this card and does not reach other views sharing the drawable.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R

class DialogItemView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs) {


    private var title = ""
    /**
     * This is set only by bindItem, and while it is true both style setters do nothing.
     */
    private var selected = false

    init {
        // The layout is inflated with no parent, so its root layout params are dropped and
        // FrameLayout's default params apply when it is added.
        addView(LayoutInflater.from(context).inflate(R.layout.alralin_wallet_witdraw_itemview, null, false))
    }

    fun bindItem(title: String, subTitle: String, tips: String, hasTag: Boolean, selected: Boolean) {
        this.title = title
        this.selected = selected
        findViewById<TextView>(R.id.tv_level).text = title
        findViewById<TextView>(R.id.tv_amount).text = subTitle
        if (hasTag) {
            findViewById<TextView>(R.id.tv_tag).text = tips
            findViewById<TextView>(R.id.tv_tag).visibility = View.VISIBLE
            // With a tag the container is 120dp wide, and without one it is 56dp wide; the height
            // is 58dp in both cases. dip2Px results are truncated to whole pixels.
            findViewById<LinearLayout>(R.id.ll_container).layoutParams =
                LayoutParams(UIUtils.dip2Px(context, 120F).toInt(), UIUtils.dip2Px(context, 58F).toInt())
        } else {
            findViewById<TextView>(R.id.tv_tag).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ll_container).layoutParams =
                LayoutParams(UIUtils.dip2Px(context, 56F).toInt(), UIUtils.dip2Px(context, 58F).toInt())
        }
        // The cast requires the root background to be a GradientDrawable.
        val gradient = findViewById<FrameLayout>(R.id.root).background.mutate() as GradientDrawable
        gradient.setColor(Color.parseColor("#13C15A"))
        // A selected item shows its cover text and is drawn at half opacity, and an unselected
        // item is reset to full opacity.
        if (selected) {
            findViewById<TextView>(R.id.tv_cover).visibility = View.VISIBLE
            alpha = 0.5F
        } else {
            findViewById<TextView>(R.id.tv_cover).visibility = View.INVISIBLE
            alpha = 1F
        }
        requestLayout()
    }

    fun setAvailableStyle() {
        if (selected) return
        val gradient = findViewById<FrameLayout>(R.id.root).background.mutate() as GradientDrawable
        gradient.setColor(Color.parseColor("#13C15A"))
    }

    /**
     * Tints the card with the second fixed color unless the item was bound as selected.
     */
    fun setErrorStyle(isError: Boolean) {
        if (selected) return
        val gradient = findViewById<FrameLayout>(R.id.root).background.mutate() as GradientDrawable
        gradient.setColor(Color.parseColor("#FF274D"))
    }

}
