/*
 * Shows the reward result after the extra rewarded video in its own activity, taking a
 * RedPacketRewardResult from the "model" extra. onCreate passes the data to showResult, which
 * builds the view through RedPacketResultViewFactory, binds it, and wires the close button to
 * finish and the open button to a wallet update that finishes the activity once its action runs.
 * The companion startActivity launches it with FLAG_ACTIVITY_NEW_TASK and reports STATUS_UNKNOWN
 * to the current callback if the launch throws.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.result.RedPacketResultView
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.result.RedPacketResultViewFactory
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.wallet.Action

class RedPacketResultDialogActivity : BaseActivity() {

    private var rewardResult: RedPacketRewardResult? = null
    private var resultDialog: RedPacketResultView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_luckycat_dialog_red_packet_result)
        setFinishOnTouchOutside(false)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // A missing extra leaves the block before anything is shown. A missing current red packet
        // or callback leaves it after the result is shown, since onShow returns Unit and ?: fires
        // only on null. Both paths then end with STATUS_UNKNOWN and finish, and "red_packet_show"
        // is reported either way.
        kotlin.run {
            val data = intent?.getParcelableExtra<RedPacketRewardResult>("model") ?: return@run
            showResult(data.also { rewardResult = it })
            RedManager.sCurRedPacket?.callback?.onShow(DialogType.RED_AGAIN_RESULT) ?: return@run
            LuckyCatConfigManager.getInstance().report("red_packet_show")
            return
        }
        RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
        finish()
        LuckyCatConfigManager.getInstance().report("red_packet_show")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the close view so that its state does not outlive the activity.
        resultDialog?.getCloseView()?.reset()
    }

    /**
     * If the factory returns null, nothing is added or wired and the activity stays open. The
     * close button only finishes, without any callback.
     */
    fun showResult(model: RedPacketRewardResult) {
        resultDialog = RedPacketResultViewFactory.create(model, this)
        if (resultDialog == null) return
        val root = findViewById<FrameLayout>(R.id.root)
        root?.addView(resultDialog!!.getView(), 0)
        resultDialog!!.bind(model)
        resultDialog?.getCloseView()?.setOnClickListener{
            finish()
        }
        resultDialog?.getOpenView()?.setOnClickListener{
            val walletService = ServiceManager.getInstance().getService(IWalletService::class.java)
            if (walletService != null) {
                // Gold amount goes first and rmb amount second; the clicked view is passed to the
                // wallet along with the data, and finish runs in the action.
                val data = CurrentRewardData(model.rewardTotalGoldAmount, model.rewardTotalAmount)
                walletService.notifyUpdateWallet(data, it, null, object : Action {
                    override fun execute() {
                        Logger.d(logTag, "onAnimEnd")
                        finish()
                    }
                })
            } else {
                Logger.d(logTag, "IWalletService not exist, just finish.")
                finish()
            }
        }
    }

    companion object {
        private val logTag = "RedPacketResultDialogActivity"

        fun startActivity(context: Context, model: RedPacketRewardResult) {
            // runCatching covers both building the intent and starting it, and any failure ends
            // the current flow with STATUS_UNKNOWN.
            kotlin.runCatching {
                Intent(context, RedPacketResultDialogActivity::class.java)
                    .apply {
                        putExtra("model", model)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.run(context::startActivity)
            }.onFailure {
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }
    }
}
