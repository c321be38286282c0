/*
 * Builds a generic dialog body by inflating one layout into this FrameLayout and exposing setters
 * that fill its parts by id. Each setter for an optional part (top image, top title, title, button
 * icon, hint) first forces that view VISIBLE and then sets its content. The button text and the
 * two click listeners leave visibility alone, and setContent places a caller's view into the inner
 * container.
 */
package com.bytedance.ug.sdk.luckycat.impl.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R

class CommonDialogView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // Inflating with no parent drops the root's layout params; addView then gives it
        // FrameLayout defaults.
        val elementView = LayoutInflater.from(context)
            .inflate(R.layout.alralin_luckycat_common_dialog_layout, null, false)
        addView(elementView)
    }

    fun setTopDrawable(resInt: Int) {
        // setBackgroundResource sets the background, not the image source, so the drawable is
        // stretched to the view's bounds.
        findViewById<ImageView>(R.id.imageview_top_drawable).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageview_top_drawable).setBackgroundResource(resInt)
    }

    fun setTopTitle(topTitle: String) {
        findViewById<TextView>(R.id.textview_top_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textview_top_title).setText(topTitle)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.textview_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textview_title).setText(title)
    }

    fun setBtnText(btnText: String) {
        findViewById<TextView>(R.id.btn_textview).setText(btnText)
    }

    fun setBtnIcon(i: Int) {
        findViewById<ImageView>(R.id.btn_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.btn_icon).setBackgroundResource(i)
    }

    fun setBtnOnClickListener(onClickListener: OnClickListener) {
        findViewById<LinearLayout>(R.id.btn).setOnClickListener(onClickListener)
    }

    fun setHint(hint: String) {
        findViewById<TextView>(R.id.textview_hint).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textview_hint).setText(hint)
    }

    fun setCloseClickListener(onClickListener: OnClickListener) {
        findViewById<ImageView>(R.id.image_view_close).setOnClickListener(onClickListener)
    }

    fun setContent(view: View) {
        // Appends rather than replaces: calling this twice leaves both views in the container.
        findViewById<FrameLayout>(R.id.fl_container).addView(view)
    }
}
