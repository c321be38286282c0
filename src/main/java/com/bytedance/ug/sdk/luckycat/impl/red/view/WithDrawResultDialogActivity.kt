/*
 * Shows the result of a withdrawal as a dialog-style activity. The companion's startActivity packs
 * the amount and channel into intent extras, and onCreate reads them back, sets the channel texts,
 * fades in the step rows and schedules an automatic close. Whichever path ends the dialog (the
 * close button, the three-second timer or a missing amount) reports to the callback of
 * RedManager.sCurRedPacket. autoCloseHandler is the state they share, and the close button and
 * onDestroy clear it so the timer cannot report again afterwards.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.redpacket.formatAmount
import com.alralin.nounsdk.proguard.withdraw2.WithdrawType

class WithDrawResultDialogActivity : BaseActivity(), IExposeView {

    override var mEventListener: IEventListener? = null

    /**
     * Stays WX when the extra is absent or holds a value of another type.
     */
    private var withdrawType = WithdrawType.WX

    /**
     * Bound to the main looper so the delayed close runs on the UI thread. It only ever holds the
     * auto-close runnable, so clearing all its callbacks cancels exactly that timer.
     */
    private val autoCloseHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_luckycat_dialog_withdraw)
        setFinishOnTouchOutside(false)
        // The portrait lock is requested only below API 26. From API 26 on, the activity keeps
        // whatever orientation its declaration gives.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mEventListener?.onEvent("show", null)
        // A missing extra yields null and skips the block, and the is-check ignores values that
        // are not a WithdrawType.
        intent?.getSerializableExtra("withdraw_type")?.let {
            if (it is WithdrawType) {
                this.withdrawType = it
            }
        }
        // Must run after withdrawType is read from the intent, or the Alipay texts would never be
        // applied.
        updateWithdrawTypeText()
        // Closes the dialog when no valid amount was passed or nobody received the show callback
        intent?.getIntExtra("amount", -1)?.takeIf { it >= 0 }?.let { amount ->
            this.showWithdrawAmount(amount)
            RedManager.sCurRedPacket?.callback?.onShow(DialogType.WITHDRAW)
        } ?: run {
            finish()
            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
        }
        // The timer is removed before finish so the pending auto-close cannot send a second
        // onDismiss and onEnd after this click has sent them.
        findViewById<CountDownView?>(R.id.alralin_dialog_withdraw_close)?.let { closeView ->
            closeView.setOnClickListener {
                RedManager.sCurRedPacket?.callback?.onCloseClick(DialogType.WITHDRAW)
                autoCloseHandler.removeCallbacksAndMessages(null)
                finish()
                RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.WITHDRAW)
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS)

            }
        }
        // A close type of 0 starts no countdown. Type 1 starts it with invisible set to true, and
        // any other non-zero type starts it with invisible false, in both cases running for
        // dialog_close_count_down seconds.
        if (ExperimentConfig.dialog_close_type != 0) {
            findViewById<CountDownView?>(R.id.alralin_dialog_withdraw_close)?.startCountDown(
                secondInFuture = ExperimentConfig.dialog_close_count_down,
                invisible = ExperimentConfig.dialog_close_type == 1
            )
        }
    }


    /**
     * Only ALIPAY changes the two hint texts; every other type keeps the texts from the layout.
     */
    private fun updateWithdrawTypeText() {
        when (withdrawType) {
            WithdrawType.ALIPAY -> {
                findViewById<TextView?>(R.id.withdraw_channel_hint)?.apply {
                    text = resources.getString(R.string.withdraw_type_title_alipay)
                }
                findViewById<TextView?>(R.id.withdraw_pay_hint)?.apply {
                    text = resources.getString(R.string.withdraw_hint_alipay)
                }
            }
            else -> Unit
        }
    }


    private fun showWithdrawAmount(amount: Int) {
        findViewById<TextView?>(R.id.alralin_dialog_withdraw_money_text)?.apply {
            text = amount.formatAmount()
        }

        // Both step rows become visible at alpha 0, so they take their place in the layout before
        // fading in.
        findViewById<LinearLayout?>(R.id.alralin_dialog_withdraw_step_2)?.apply {
            this.alpha = 0f
            visibility = View.VISIBLE
        }

        findViewById<LinearLayout?>(R.id.alralin_dialog_withdraw_step_3)?.apply {
            this.alpha = 0f
            visibility = View.VISIBLE
        }

        findViewById<LinearLayout?>(R.id.alralin_dialog_withdraw_step_2)?.apply {
            // Starts at 700 ms and is fully shown at 1000 ms.
            animate().alpha(1f).setDuration(300).setStartDelay(400 + 300).start()
        }

        findViewById<LinearLayout?>(R.id.alralin_dialog_withdraw_step_3)?.apply {
            // Starts at 1700 ms and is fully shown at 2000 ms, one second before the auto-close at
            // 3000 ms.
            animate().alpha(1f).setDuration(300).setStartDelay(1400 + 300).start()
        }

        // Reports the same dismiss and success end as the close button. The close button and
        // onDestroy cancel this runnable.
        autoCloseHandler.postDelayed({
            finish()
            RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.WITHDRAW)
            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS)
        }, 3_000)
    }

    override fun onDestroy() {
        // Clearing before super keeps a pending close from calling finish or the callbacks once
        // the activity is being destroyed.
        autoCloseHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Not calling super means the back key never closes the dialog. It ends only through the close
     * button, the timer or a missing amount.
     */
    override fun onBackPressed() {
        // back press is deliberately ignored
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen. If starting throws,
         * the callback still receives an end, with STATUS_UNKNOWN.
         */
        fun startActivity(context: Context, amount: Int, withdrawType: WithdrawType) {
            try {
                Intent(context, WithDrawResultDialogActivity::class.java).apply {
                    putExtra("amount", amount)
                    putExtra("withdraw_type", withdrawType)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.also {
                    context.startActivity(it)
                }
            } catch (t: Throwable) {
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }
    }
}
