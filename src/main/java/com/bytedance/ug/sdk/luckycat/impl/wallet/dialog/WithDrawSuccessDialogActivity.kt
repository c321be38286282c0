/*
 * Shows a withdrawal-success popup as its own activity. The companion launcher puts the amount and
 * channel into an intent, and onCreate reads them back. It maps the channel to a local enum, sets
 * the channel hint texts, then shows the amount and fades in two step rows. The activity closes
 * itself after three seconds, or earlier through the close button, whose countdown depends on
 * ExperimentConfig. Show and close clicks are reported through PopupReporter.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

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
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.dialog.PopupReporter
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.cashwithdraw.CashWithdrawManager
import com.alralin.nounsdk.proguard.redpacket.formatAmount
import com.alralin.nounsdk.proguard.withdraw2.WithdrawType

/**
 * 提现成功弹窗
 */
class WithDrawSuccessDialogActivity : BaseActivity(),IExposeView {
    override var mEventListener: IEventListener? = null
    /**
     * Stays WX unless the intent carries a WithdrawType extra.
     */
    private var withdrawType = CashWithdrawManager.WithdrawChannel.WX

    companion object {
        fun startActivity(
            context: Context,
            amount: Int,
            withdrawType: WithdrawType
        ) {
            // Any exception from building or starting the intent is dropped, so the caller gets no
            // sign that the launch failed.
            kotlin.runCatching {
                val intent = Intent(context, WithDrawSuccessDialogActivity::class.java)
                intent.putExtra("amount", amount)
                intent.putExtra("withdraw_type", withdrawType)
                // NEW_TASK lets a context that is not an activity, such as the application
                // context, start this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // 设置Activity的新任务标志，以便可以在新任务栈中启动它
                context.startActivity(intent)
            }.onFailure {  }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_luckycat_dialog_withdraw)
        setFinishOnTouchOutside(false)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mEventListener?.onEvent("show",null)
        intent?.also {
            val any =  it.getSerializableExtra("withdraw_type")
            if (any is WithdrawType){
                // valueOf matches by constant name, so every WithdrawType name must also exist in
                // WithdrawChannel, or this throws IllegalArgumentException inside onCreate.
                withdrawType = CashWithdrawManager.WithdrawChannel.valueOf(any.name)
            }
        }
        // Must run after the channel is resolved above, because it reads withdrawType.
        bindChannelHints()
        intent?.also { intent->
            val amount = intent.getIntExtra("amount", -1)
            // A missing extra reads as -1 and closes the popup; zero is still shown.
            if(amount>=0) {
                showSuccessAmount(amount)
            }else{
                finish() //无效金额
            }
        } ?: finish() //无数据
        findViewById<CountDownView>(R.id.alralin_dialog_withdraw_close)?.setOnClickListener {
            finish()
            PopupReporter.reportPopupClick(
                "wechat_withdraw_success",
                "close"
            )
        }
        ExperimentConfig.also { config ->
            if (config.dialog_close_type != 0) {
                findViewById<CountDownView>(R.id.alralin_dialog_withdraw_close)?.startCountDown(
                    config.dialog_close_count_down, config.dialog_close_type == 1
                )
            }
        }
        PopupReporter.reportPopupShow("wechat_withdraw_success")
    }

    private fun showSuccessAmount(amount: Int){
        findViewById<TextView>(R.id.alralin_dialog_withdraw_money_text)
            ?.text = amount.formatAmount()
        // Alpha is cleared before the rows become visible so they don't flash. Step 2 fades in
        // from 700 to 1000 ms and step 3 from 1700 to 2000 ms.
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_2)?.alpha = 0f
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_2)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_3)?.alpha = 0f
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_3)?.visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_2)?.animate()?.alpha(1f)?.setDuration(300)?.setStartDelay(700)?.start()
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_3)?.animate()?.alpha(1f)?.setDuration(300)?.setStartDelay(1700)?.start()

        // Finishes about one second after step 3 is fully shown, whether or not the user already
        // closed it.
        Handler(Looper.getMainLooper()).postDelayed({
            finish() // 关闭当前Activity
        }, 3000)
    }

    private fun bindChannelHints(){
        // Only ALIPAY changes the hint texts; every other channel keeps the layout's defaults.
        when(withdrawType){
            CashWithdrawManager.WithdrawChannel.ALIPAY ->{
                findViewById<TextView>(R.id.withdraw_channel_hint)
                    ?.text = this.resources.getString(R.string.withdraw_type_title_alipay)
                findViewById<TextView>(R.id.withdraw_pay_hint)
                    ?.text = this.resources.getString(R.string.withdraw_hint_alipay)
            }
            else -> {

            }
        }
    }

    /**
     * Empty and without a super call, so Back never closes the popup; only the close button or the
     * timer does.
     */
    override fun onBackPressed() {

    }


}
