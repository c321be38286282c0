/*
 * Shows a full-screen dialog with a caller-given title and hint and a close icon. It reports to
 * PopupReporter under dialogName: a show report when onCreate builds the content, and a click
 * report with button name "main_btn" after the close icon dismisses the dialog.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.impl.dialog.PopupReporter
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.alralin.nounsdk.noun_lite.R

class ExpSuccessDialog(
    context: Context,
    private val title: String,
    private val hint: String,
    private val dialogName: String
) : Dialog(context, R.style.alralin_luckycat_dialog) {

    fun getDialogName() = dialogName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These three window settings let the dialog's content lay out under the status bar and
        // beyond the normal screen limits, before the layout is set.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.alralin_dialog_ad_process_exp_success)
        ContextUtils.getActivity(context)?.run {
            ownerActivity = this@run
        }
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_hint).text = hint
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
            PopupReporter.reportPopupClick(
                name = getDialogName(),
                btnName = "main_btn"
            )
        }
        // Because this report sits in onCreate, it fires once per dialog instance and not on each
        // later show().
        PopupReporter.reportPopupShow(name = dialogName)
    }
}
