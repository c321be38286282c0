/*
 * Shows a full-screen dialog telling the user how many more ads to watch, with a title whose key
 * words are colored and whose wording depends on isExp. onCreate sets up the window and layout,
 * then calls bindViews, which wires the close icon and builds the title. The popup name is chosen
 * from isExp in two places, the close click and show(), so both must stay in step.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.impl.dialog.PopupReporter
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.alralin.nounsdk.noun_lite.R

/**
 * moreTimes is inserted as its decimal text, while totalTimes is inserted as given and then
 * searched for to place its highlight.
 */
class NotEnoughAdTimesDialog(
    context: Context,
    private val moreTimes: Int,
    private val totalTimes: String,
    val isExp: Boolean
) : Dialog(context, R.style.alralin_luckycat_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.alralin_dialog_ad_process_not_enough)
        ContextUtils.getActivity(context)?.run {
            ownerActivity = this@run
        }
        bindViews()
    }

    private fun bindViews() {
        // The nullable lookups mean a layout without these ids leaves the icon or title untouched
        // instead of throwing.
        val ivClose = findViewById<ImageView?>(R.id.iv_close)
        ivClose?.setOnClickListener {
            dismiss()
            PopupReporter.reportPopupClick(
                name = if (isExp) {
                    "levelup_low_adtimes"
                } else {
                    "turntable_low_adtimes"
                },
                btnName = "main_btn"
            )
        }
        // Highlight the key figures and words of the title
        if (isExp) {
            // Each span range comes from searching the built text. For moreTimes = 2, two
            // characters come before "2次", so indexOf gives 2 and the span covers [2, 4).
            val spannableString = SpannableString(
                "再看${moreTimes}次广告后领" + totalTimes + "经验值\n经验值可提升等级哦～"
            )
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF274D")),
                spannableString.indexOf("${moreTimes}次"),
                spannableString.indexOf("${moreTimes}次") + "${moreTimes}次".length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // indexOf returns the first match, so this span lands on the earliest place where
            // totalTimes' text appears in the string.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF274D")),
                spannableString.indexOf(totalTimes),
                spannableString.indexOf(totalTimes) + totalTimes.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // lastIndexOf skips the "经验值" in the first line and picks the one that starts the
            // second line. The 3 is that word's length in characters.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF274D")),
                spannableString.lastIndexOf("经验值"),
                spannableString.lastIndexOf("经验值") + 3,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF274D")),
                spannableString.lastIndexOf("等级"),
                spannableString.lastIndexOf("等级") + 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )


            findViewById<TextView?>(R.id.tv_title)?.run {
                text = spannableString
            }
        } else {
            val spannableString = SpannableString(
                "再看${moreTimes}次广告后领现金\n现金自动提现哦～"
            )
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF274D")),
                spannableString.indexOf("${moreTimes}次"),
                spannableString.indexOf("${moreTimes}次") + "${moreTimes}次".length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // indexOf takes the first "现金", the one that ends the first line, so the copy at the
            // start of the second line stays uncolored.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF274D")),
                spannableString.indexOf("现金"),
                spannableString.indexOf("现金") + 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF274D")),
                spannableString.lastIndexOf("自动提现"),
                spannableString.lastIndexOf("自动提现") + 4,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            findViewById<TextView?>(R.id.tv_title)?.run {
                text = spannableString
            }
        }
    }

    /**
     * Reporting here instead of in onCreate sends a show event every time the dialog is shown,
     * including re-shows after a dismiss.
     */
    override fun show() {
        super.show()
        PopupReporter.reportPopupShow(
            name = if (isExp) {
                "levelup_low_adtimes"
            } else {
                "turntable_low_adtimes"
            }
        )
    }
}
