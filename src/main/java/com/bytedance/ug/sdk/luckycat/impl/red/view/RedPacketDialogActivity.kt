/*
 * Shows a full-screen red packet popup built from the RedPopupModel passed in the intent, plays a
 * short sound when it appears, and on "open" fetches the reward and hands off to a follow-up
 * screen. startActivity puts the model in the intent; onCreate reads it, and setupDialog builds
 * the dialog view, wires every button, prepares the sound and marks the popup message read.
 * openRedPacket blocks further taps, logs the user in when needed, and then requestReward picks
 * the done dialog, an automatic withdrawal or a failure ending. Each step reads the shared
 * RedManager.sCurRedPacket and reports outcomes through its callback. Starting the sound is split
 * between a delayed post and the player's prepared listener, which meet through the prepared and
 * pendingPlay flags.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red.RedPacketDialog
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red.RedPacketDialogFactory
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.callback.PopupApi
import com.alralin.nounsdk.proguard.common.RewardCallback
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.model2.RedPacketModel
import com.alralin.nounsdk.proguard.model2.RedPopupModel
import com.alralin.nounsdk.proguard.model2.canWithdraw
import com.alralin.nounsdk.proguard.redpacket.RedPacketStatus
import com.alralin.nounsdk.proguard.redpacket.getWithdrawType
import com.alralin.nounsdk.proguard.redpacket2.RedPacketLogHelper
import com.alralin.nounsdk.proguard.withdraw2.RewardRequest
import com.alralin.nounsdk.proguard.withdraw2.RewardRequestCallback
import com.alralin.nounsdk.proguard.withdraw2.RewardResponse
import com.alralin.nounsdk.proguard.withdraw2.WithdrawType
import org.json.JSONObject

class RedPacketDialogActivity : BaseActivity() {

    /**
     * Assigned in onCreate before setupDialog runs; bindButtons, openRedPacket and requestReward
     * read it, so none of them may run before that assignment.
     */
    internal lateinit var mModel: RedPopupModel
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set to true once the player reports it is prepared; pendingPlay is set when the delayed
     * start ran first and found the player not ready.
     */
    private var prepared = false
    private var pendingPlay = false

    /**
     * Filled by setupDialog from the factory; if the factory returns null it stays null and the
     * rest of setupDialog is skipped.
     */
    private var dialogView : RedPacketDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.alralin_luckycat_dialog_big_red_packet)
        setFinishOnTouchOutside(false)

        // The portrait lock is only requested below Android O; newer versions keep whatever
        // orientation the manifest or theme gives.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // A missing model ends the flow with STATUS_UNKNOWN, and the return keeps the code from
        // touching mModel, which is lateinit and would throw if read unassigned.
        val data = intent?.getParcelableExtra<RedPopupModel>("model")

        if (data == null) {
            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            finish()
            LuckyCatConfigManager.getInstance().report("red_packet_show")
            return
        }

        mModel = data

        setupDialog(data)

        // The show callback and the show report fire only when a callback is registered; otherwise
        // the activity finishes right after building the dialog.
        if(RedManager.sCurRedPacket?.callback != null){
            RedManager.sCurRedPacket?.callback?.onShow(DialogType.RED_PACKET)
            LuckyCatConfigManager.getInstance().report("red_packet_show")
        } else {
            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            finish()
            LuckyCatConfigManager.getInstance().report("red_packet_show")
        }

    }

    private fun bindButtons() {
        // Uses retainDisplay as given, and builds a fallback text from the model amount only when
        // retainDisplay is empty.
        findViewById<TextView>(R.id.alralin_tv_retain_tag)?.text = mModel.retainDisplay.ifEmpty { "最高${mModel.amount}元，领取即到账" }

        // Abandon and the close button behave the same way, finishing and then sending close
        // click, dismiss and end with STATUS_USER_CANCEL in that order; they differ only in the
        // logged event.
        findViewById<TextView>(R.id.alralin_abandon_tv)?.setOnClickListener {
            LuckyCatConfigManager.getInstance().onAppLogEvent(
                    "new_user_task_retain_popup_click", JSONObject().apply {
                put("tab", "close")
                // "path" is "coin" only when isLuckyCatSource is exactly true; false or a missing
                // packet both give "app", the same rule used by every event in this class.
                put("path", if (RedManager.sCurRedPacket?.isLuckyCatSource == true) "coin" else "app")
            })
            finish()
            RedManager.sCurRedPacket?.callback?.onCloseClick(DialogType.RED_PACKET)
            RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_PACKET)
            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_USER_CANCEL)
        }

        // Continue is treated like tapping the open view: it reports an "open" click and then runs
        // openRedPacket.
        findViewById<TextView>(R.id.alralin_continue_tv)?.setOnClickListener {
            LuckyCatConfigManager.getInstance().onAppLogEvent(
                    "new_user_task_retain_popup_click", JSONObject().apply {
                put("tab", "continue")
                put("path", if (RedManager.sCurRedPacket?.isLuckyCatSource == true) "coin" else "app")
            })
            RedManager.sCurRedPacket?.callback?.onClick(DialogType.RED_PACKET, "open")
            openRedPacket()
        }
        findViewById<Button>(R.id.alralin_close_btn)?.setOnClickListener {
            LuckyCatConfigManager.getInstance().onAppLogEvent(
                    "new_user_task_retain_popup_close_click", JSONObject().apply {
                put("path", if (RedManager.sCurRedPacket?.isLuckyCatSource == true) "coin" else "app")
            })

            finish()
            RedManager.sCurRedPacket?.callback?.onCloseClick(DialogType.RED_PACKET)
            RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_PACKET)
            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_USER_CANCEL)
        }
    }

    /**
     * Makes the retain layout visible at 20% opacity and fades it to full over 150 ms.
     */
    internal fun animateRetainDialog() {
        findViewById<RelativeLayout>(R.id.retain_dialog).apply {
            alpha = 0.2f
            visibility = View.VISIBLE
            animate().alpha(1f).setDuration(150).start()
        }
    }

    /**
     * Clears the click listeners on the open, close, continue and abandon views before any request
     * starts, so repeated taps cannot start a second reward request or close the popup while
     * loading.
     */
    private fun openRedPacket() {
        dialogView?.showLoading(true)
        findViewById<TextView>(R.id.alralin_continue_tv)?.text = ""
        findViewById<ProgressBar>(R.id.alralin_dialog_retain_open_loading)?.visibility = View.VISIBLE
        dialogView?.openView?.setOnClickListener(null)
        dialogView?.closeView?.setOnClickListener(null)
        findViewById<TextView>(R.id.alralin_continue_tv)?.setOnClickListener(null)
        findViewById<TextView>(R.id.alralin_abandon_tv)?.setOnClickListener(null)
        RedManager.sCurRedPacket?.callback?.onOpenClick()
        LuckyCatConfigManager.getInstance().onAppLogEvent(
            "new_user_task_click", JSONObject().apply { put("path", if (RedManager.sCurRedPacket?.isLuckyCatSource == true) "coin" else "app")
            })
        // Login is only asked for when the user is logged out and the model needs it; a logged-out
        // user with needLogin false goes straight to requestReward. A failed login finishes with
        // STATUS_NOT_LOGIN.
        if (!LuckyCatConfigManager.getInstance().isLoggedIn) {
            if (mModel.needLogin) {
                LuckyCatConfigManager.getInstance().login(this, "", "", object : ILoginCallback {
                    override fun loginSuccess() {
                        requestReward()
                    }

                    override fun loginFailed(errCode: Int, errMsg: String?) {
                        finish()
                        RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_PACKET)
                        RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_NOT_LOGIN)
                    }
                })
                // Returning here leaves requestReward to the login success callback, so the reward
                // is not requested twice.
                return
            }
        }
        requestReward()
    }

    fun requestReward() {
        // The source flag "1" is sent only for lucky cat sources; otherwise the parameter map is
        // empty.
        RedManager.sCurRedPacket?.repository?.fetchRedpackTask(mutableMapOf<String, String>().apply {
            if (RedManager.sCurRedPacket?.isLuckyCatSource == true) this["alralin_luckycat_source"] = "1"
        }, object : RewardCallback<RedPacketModel> {
            override fun onSuccess(model: RedPacketModel?, data: CurrentRewardData?) {
                Logger.d(RedManager.TAG, "done result: $model")
                // A null model goes through the same onError path, which finishes and ends with
                // STATUS_REWARD_FAIL.
                if (model == null) {
                    onError(-1, "")
                    return
                }
                RedManager.sCurRedPacket?.dataListener?.doneInfo = model
                RedPacketLogHelper.logRedDoneResult()
                // The wallet animation starts from the open view only when that view exists and a
                // wallet service is registered. The branch below still runs either way.
                val start = dialogView?.openView
                if (start != null) {

                    ServiceManager.getInstance().getService(IWalletService::class.java)?.run {
                        notifyUpdateWallet(CurrentRewardData(model.rewardTotalGoldAmount, model.rewardTotalAmount), start, null,
                                RedPacketAnimCallback()
                        )
                    } ?: Logger.d(TAG, "IWalletService not exist, just finish.")
                }
                // With canWithdraw false the done dialog shows. With canWithdraw true, types none,
                // one and three show the done dialog and type two withdraws automatically. Any
                // other type value matches neither branch, so no dialog is started and the
                // activity stays open.
                val type = model.takeCashType
                if (model.canWithdraw()) {
                    if (type == RedPacketStatus.statusNone || type == RedPacketStatus.statusOne || type == RedPacketStatus.statusThree) {
                        showDoneDialog(model)
                    } else if (type == RedPacketStatus.statusTwo) {
                        // 自动提现
                        RedManager.sCurRedPacket?.dataListener?.autoWithdraw = true
                        RedPacketLogHelper.logAutoWithdrawStart()
                        Logger.d(RedManager.TAG, "auto")

                        // The automatic withdrawal uses WX with withdrawAmount0 and
                        // withdrawTaskKey0 under the "RED_PACKET_AUTO" tag. On failure it falls
                        // back to the done dialog, so the user still sees the reward.
                        RedManager.sCurRedPacket?.dialogService?.withdraw(RewardRequest(this@RedPacketDialogActivity,
                                WithdrawType.WX, model.withdrawAmount0, model.withdrawTaskKey0,
                                mutableMapOf<String, String>().apply {
                                    if (RedManager.sCurRedPacket?.isLuckyCatSource == true) this["alralin_luckycat_source"] = "1"
                                }, "RED_PACKET_AUTO"),
                                null,
                                object : RewardRequestCallback {
                                    override fun onSuccess(response: RewardResponse) {
                                        Logger.d(RedManager.TAG, "auto end success $response")
                                        RedPacketLogHelper.logAutoWithdrawEnd(0)
                                        // The success flag is stored on the data listener before
                                        // the result screen opens, so code reading it afterwards
                                        // sees the withdrawal as done.
                                        RedManager.sCurRedPacket?.dataListener?.autoWithdrawSuccess = true
                                        showWithdrawResult(model.withdrawAmount0, getWithdrawType(model.withdrawTaskKey0))
                                    }

                                    override fun onError(errCode: Int, errMsg: String) {
                                        Logger.d(RedManager.TAG, "auto end fail code:$errCode msg:$errMsg")
                                        RedPacketLogHelper.logAutoWithdrawEnd(errCode)
                                        showDoneDialog(model)
                                    }
                                })
                    }
                } else {
                    showDoneDialog(model)
                }
            }

            override fun onError(code: Int, msg: String?) {
                RedPacketLogHelper.logRedDoneResult()
                finish()
                RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_PACKET)
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_REWARD_FAIL)
            }
        })
    }

    /**
     * Finishes this activity and sends dismiss, but not onEnd, before opening the withdraw result
     * screen with the config manager's context.
     */
    private fun showWithdrawResult(amount: Int, withdrawType: WithdrawType) {
        finish()
        RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_PACKET)
        WithDrawResultDialogActivity.startActivity(LuckyCatConfigManager.getInstance().context, amount, withdrawType)
        Logger.d(RedManager.TAG, "withdraw dialog show")
    }

    /**
     * Like showWithdrawResult, this sends only dismiss before opening the done screen.
     */
    private fun showDoneDialog(model: RedPacketModel) {
        finish()
        RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_PACKET)
        RedPacketDoneDialogActivity.startActivity(LuckyCatConfigManager.getInstance().context, model)
        Logger.d(RedManager.TAG, "done dialog show")
        LuckyCatConfigManager.getInstance().onAppLogEvent(
            "new_user_task_success_show", JSONObject().apply {
                put("path", if (RedManager.sCurRedPacket?.isLuckyCatSource == true) "coin" else "app")
                // is_success is 1 only when rewardNo is 0; for example a rewardNo of 3 logs 0.
                put("is_success", if (model.rewardNo == 0) 1 else 0)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog view is dismissed after the activity's own teardown.
        dialogView?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        // Releasing here means a later start from the delayed post or the prepared listener runs
        // on a released player; those calls are wrapped in runCatching, so any exception is
        // swallowed.
        runCatching { mediaPlayer?.release() }
    }

    // The back key is ignored; the dialog closes only through its own buttons.
    override fun onBackPressed() {
    }

    fun setupDialog(model: RedPopupModel) {
        // The factory result is stored in dialogView before apply, so the listeners set inside can
        // reach it. The view is inserted at index 0, which draws it beneath the root's other
        // children such as the retain layout and buttons.
        RedPacketDialogFactory.createDialog(model, this).also { dialogView = it }?.apply {
            this@RedPacketDialogActivity.findViewById<FrameLayout>(R.id.root)?.addView(view, 0)
            bind(model)
            dialogView?.closeView?.setOnClickListener(RedPacketCloseListener(this, this@RedPacketDialogActivity, model))
            // The close countdown starts only for a nonzero dialog_close_type; type 1 passes true
            // as the second argument and any other nonzero type passes false.
            if (ExperimentConfig.dialog_close_type != 0) {
                dialogView?.closeView?.startCountDown(ExperimentConfig.dialog_close_count_down,
                        ExperimentConfig.dialog_close_type == 1)
            }
            dialogView?.openView?.setOnClickListener {
                RedManager.sCurRedPacket?.callback?.onClick(DialogType.RED_PACKET, "open")
                openRedPacket()
            }
            bindButtons()
            prepareMusic()
            val key = model.dialogKey
            // Marking the message read is skipped for a blank dialog key.
            if (key.isNotBlank()) {
                PopupApi.markMessageRead(mutableMapOf<String, String>().apply {
                    if (RedManager.sCurRedPacket?.isLuckyCatSource == true) this["alralin_luckycat_source"] = "1"
                }, key)
            }
            LuckyCatConfigManager.getInstance().onAppLogEvent(
                "new_user_task_show", JSONObject().apply {
                    put("path", if (RedManager.sCurRedPacket?.isLuckyCatSource == true) "coin" else "app")
                })
            // Start the sound now if it is ready, otherwise let the prepared listener start it.
            Handler(Looper.getMainLooper()).postDelayed({
                if (prepared) {
                    Logger.d(RedManager.TAG, "already prepared, start")
                    runCatching { mediaPlayer?.start() }
                } else {
                    Logger.d(RedManager.TAG, "not prepared, wait")
                    // The prepared listener also posts to the main looper, so this check and that
                    // listener never overlap. Whichever runs second sees the other's flag, and
                    // only one of them calls start.
                    pendingPlay = true
                }
            }, 250)
        }
    }

    private fun prepareMusic() {
        // The player reads the sound from an asset file descriptor. If opening it fails, the error
        // is only logged and prepareAsync is still attempted. If the player is never prepared,
        // prepared stays false, pendingPlay stays true and no sound plays.
        mediaPlayer = MediaPlayer().apply {
            try {
                assets.openFd("alralin_luckycat_redpacket_show.mp3").run {
                    setDataSource(fileDescriptor, startOffset, length)
                }
            } catch (e: Exception) {
                Logger.d(RedManager.TAG, "play red packet mp3 fail: " + e.message)
                e.printStackTrace()
            }
            setOnPreparedListener {
                // Posting to the main looper keeps the flag changes on the same thread as the
                // delayed start in setupDialog.
                Handler(Looper.getMainLooper()).post {
                    Logger.d(RedManager.TAG, "music prepared")
                    prepared = true
                    if (pendingPlay) {
                        pendingPlay = false
                        Logger.d(RedManager.TAG, "play when prepared, start")
                        runCatching { it.start() }
                    }
                }
            }
            runCatching { prepareAsync() }
        }
    }

    companion object {
        internal val TAG = "RedPacketDialogActivity"

        /**
         * The activity starts in a new task, so any Context can be passed. If the launch throws,
         * the callback receives STATUS_UNKNOWN so the caller's flow still ends.
         */
        fun startActivity(context: Context, model: RedPopupModel) {
            try {
                val intent = Intent(context, RedPacketDialogActivity::class.java)
                intent.putExtra("model", model)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Throwable) {
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }
    }
}
