/*
 * Shows a withdrawal-failure popup as an activity, driven entirely by intent extras written by the
 * companion launcher. onCreate reads the amount, reasons, ad slot and task key, then shows either
 * an ad label or an OK label on the main button. It reports the show and each click through
 * PopupReporter under the dialog_name extra. The main button either closes the popup or, when both
 * ad extras are present, loads a reward video and closes only if loading fails. Back presses and
 * outside taps are ignored, so only the close view and the main button flow end the popup.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.dialog.PopupReporter
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.ad.ExtendedAdListener
import com.alralin.nounsdk.proguard.redpacket.formatAmount
import org.json.JSONObject

class WithDrawFailDialogActivity : BaseActivity(), IExposeView {
    /**
     * This receives a "show" event during onCreate, but only if a listener is already set at that
     * point.
     */
    override var mEventListener: IEventListener? = null

    override fun onBackPressed() {
        // do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_luckycat_dialog_withdraw_fail)
        setFinishOnTouchOutside(false)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mEventListener?.onEvent("show", null)
        intent?.let {
            // The default of -1 marks a missing extra, and any negative amount finishes the
            // activity instead of displaying it; for example, 0 is shown while -5 closes.
            val amount = it.getIntExtra("amount", -1)
            if (amount >= 0) {
                showAmount(amount)
            } else {
                finish()
            }
        } ?: finish()
        findViewById<TextView>(R.id.tv_reason).text = intent?.getStringExtra("reason") ?: ""
        findViewById<TextView>(R.id.tv_reason_sub).text = intent?.getStringExtra("sub_reason") ?: ""
        // finish() only schedules the close, so the click report after it still runs.
        findViewById<CountDownView>(R.id.alralin_dialog_withdraw_close)?.setOnClickListener {
            finish()
            val dialogName = intent?.getStringExtra("dialog_name") ?: ""
            PopupReporter.reportPopupClick(dialogName, "close")
        }
        val rit = intent?.getStringExtra("rit")
        val adTaskKey = intent?.getStringExtra("ad_task_key")
        // The ad label replaces the OK label only when both rit and the task key are non-empty.
        if (!rit.isNullOrEmpty() && !adTaskKey.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_ad)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ok)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_ad)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_ok)?.visibility = View.VISIBLE
        }
        findViewById<FrameLayout>(R.id.fl_btn).setOnClickListener {
            val dialogName = intent?.getStringExtra("dialog_name") ?: ""
            PopupReporter.reportPopupClick(dialogName, "main_btn")
            // A blank or missing ad extra turns the main button into a plain close; for example, a
            // rit of " " closes the popup rather than loading an ad.
            if (rit.isNullOrBlank() || adTaskKey.isNullOrBlank()) {
                finish()
                return@setOnClickListener
            }
            CommonAdLoader.loadRewardVideo(
                this,
                CommonAdLoader.ExcitingVideoAdRequest(rit, "withdraw_fail"),
                adTaskKey,
                null,
                false,
                object : ExtendedAdListener() {
                    // Only the failure callback is overridden, so this listener closes the popup
                    // only when the video fails to load.
                    override fun onFailed(success: Boolean, result: JSONObject?) {
                        super.onFailed(success, result)
                        finish()
                    }
                }
            )
        }
        // The show report is sent once per onCreate, after all click handlers are set up.
        val dialogName = intent?.getStringExtra("dialog_name") ?: ""
        PopupReporter.reportPopupShow(dialogName)
    }

    private fun showAmount(amount: Int) {
        findViewById<TextView>(R.id.alralin_dialog_withdraw_money_text)?.text = amount.formatAmount()
    }

    companion object WithDrawFailLauncher {
        /**
         * Packs every extra that onCreate reads into the intent.
         */
        fun startActivity(
            context: Context,
            amount: Int,
            reason: String,
            subReason: String,
            adRit: String,
            adTaskKey: String,
            dialogName: String
        ) {
            // Any exception while building or starting the intent is swallowed, so a failed launch
            // shows nothing and throws nothing.
            runCatching {
                val intent = Intent(context, WithDrawFailDialogActivity::class.java).apply {
                    putExtra("amount", amount)
                    putExtra("reason", reason)
                    putExtra("sub_reason", subReason)
                    putExtra("rit", adRit)
                    putExtra("ad_task_key", adTaskKey)
                    putExtra("dialog_name", dialogName)
                    // NEW_TASK lets callers start the popup from a non-activity context, such as
                    // an application context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }
}
