/*
 * Shows a full-screen loading dialog that the user cannot cancel, with a caption and a custom
 * animated spinner. The caption is fixed at construction and is applied in onCreate.
 */
package com.bytedance.ug.sdk.luckycat.impl.view.loading

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R

/**
 * @desc :数据loading弹窗
 */
class LoadingDialog(private val title: String, context: Context) :
    Dialog(context, R.style.alralin_luckycat_dialog) {

    /**
     * Ignoring back, together with setCanceledOnTouchOutside(false), means only the code that
     * opened the dialog can dismiss it.
     */
    override fun onBackPressed() {
        // do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        // requestFeature must run before setContentView, because window features cannot be
        // requested once content has been added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.luckycat_loading_dialog)
        // The transparent background and MATCH_PARENT size let the layout itself decide what
        // covers the screen, including the status bar area opened up by the flags above.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val tvTitle = findViewById<TextView>(R.id.luckycat_loading_tv)
        tvTitle.text = title
        findViewById<ProgressBar>(R.id.luckycat_loading_progressbar).indeterminateDrawable = AnimationScaleIndeterminateCircularProgressDrawable(context)
    }
}
