/*
 * Shows the red-packet "done" dialog in its own activity and routes the user's choice to a
 * withdrawal, a rewarded video or a plain end of the flow. The Launcher passes a RedPacketModel in
 * the "model" extra. onCreate reads it and calls showDoneDialog, which builds the view through
 * DoneDialogFactory and picks the open button's handler from canWithdraw and takeCashType;
 * bindOpenButton handles the cases without a direct withdrawal. Each button handler finishes the
 * activity before calling onDismiss on the callback of RedManager.sCurRedPacket, then either ends
 * the flow with an EndStatus or moves on to takeCashOut or a result dialog. The model field is set
 * in showDoneDialog and read later by the ad callbacks and AdClickListener.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.done.DoneDialogFactory
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.done.DoneDialogView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.AdListener
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.ad.ExtendedAdListener
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.calendar.StackTraceHelper
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.alralin.nounsdk.proguard.model2.RedPacketModel
import com.alralin.nounsdk.proguard.model2.canInspireAd
import com.alralin.nounsdk.proguard.model2.canWithdraw
import com.alralin.nounsdk.proguard.redpacket.RedPacketStatus
import com.alralin.nounsdk.proguard.redpacket.getWithdrawType
import com.alralin.nounsdk.proguard.redpacket2.RedPacketLogHelper
import com.alralin.nounsdk.proguard.withdraw2.RewardRequest
import com.alralin.nounsdk.proguard.withdraw2.RewardRequestCallback
import com.alralin.nounsdk.proguard.withdraw2.RewardResponse
import com.alralin.nounsdk.proguard.withdraw2.WithdrawType

import java.util.LinkedHashMap

import org.json.JSONObject

class RedPacketDoneDialogActivity : BaseActivity() {

    /**
     * Any Throwable from building or starting the intent is caught and turned into
     * onEnd(STATUS_UNKNOWN), so the current red packet's callback still gets an end status when
     * the activity cannot be started.
     */
    companion object Launcher {
        fun startActivity(context: Context, model: RedPacketModel) {
            try {
                context.run {
                    Intent(this, RedPacketDoneDialogActivity::class.java).apply {
                        putExtra("model", model)
                        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on
                        // a Context that is not an Activity, such as the application context.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.also {
                        startActivity(it)
                    }
                }
            } catch (ignored: Throwable) {
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }
    }

    /**
     * Created by DoneDialogFactory in showDoneDialog; if the factory returns null, no view is
     * added and no button gets a listener.
     */
    private var doneDialog: DoneDialogView? = null

    /**
     * Kept on the activity so the rewarded-video callback and AdClickListener can read it after
     * showDoneDialog returns; it is set before any listener is attached.
     */
    internal var model: RedPacketModel? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_luckycat_dialog_red_done)
        // Stops an outside tap from closing the activity, since that would bypass the onDismiss
        // and onEnd calls the button handlers make.
        setFinishOnTouchOutside(false)
        // Portrait is forced only below API 26; from API 26 on, the orientation stays as declared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        intent?.let {
            val model = it.getParcelableExtra<RedPacketModel>("model")
            if (model != null) {
                showDoneDialog(model)
                // without a callback the flow is ended and the activity closed below
                val callback = RedManager.sCurRedPacket?.callback
                if (callback != null) {
                    callback.onShow(DialogType.RED_DONE)
                    return
                }
            }
        }
        // Reached when the intent carries no model or there is no callback; with no callback the
        // onEnd call does nothing and the activity just finishes.
        RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
        finish()
    }

    /**
     * Sent just before a rewarded video is requested, and paired with trackAdAgainClick when the
     * open button is tapped; both use the task name "newbie_redpack".
     */
    private fun trackAdAgainShow() {
        LuckyCatConfigManager.getInstance().onAppLogEvent(
            "inspire_ad_again_show",
            JSONObject().apply {
                put("task_name", "newbie_redpack")
            })
    }

    internal fun trackAdAgainClick() {
        LuckyCatConfigManager.getInstance().onAppLogEvent(
            "inspire_ad_again_click",
            JSONObject().apply {
                put("task_name", "newbie_redpack")
            })
    }

    /**
     * Picks the open button's behaviour: when canWithdraw is true and takeCashType is statusOne or
     * statusTwo, the button withdraws; when it is statusNone with a non-zero takeCashRit, the
     * button plays a rewarded video and withdraws after a reward. Statuses statusNone with a zero
     * rit and statusThree, and any case where canWithdraw is false, go to bindOpenButton. The
     * close button and its optional countdown are wired in every case where the view exists.
     */
    private fun showDoneDialog(model: RedPacketModel) {
        this.model = model
        doneDialog = DoneDialogFactory.createDialog(model, this)
        doneDialog?.let { dialog ->
            findViewById<FrameLayout>(R.id.root)?.let {
                // Index 0 puts the dialog view first among the root's children, so any views
                // already in the layout draw on top of it.
                it.addView(dialog.getView(), 0)
            }
            dialog.bindModel(model)
            Logger.d(
                "RedPacketDoneDialogActivity",
                "model.canWithdraw() = ${model.canWithdraw()}, model taskCashType = ${model.takeCashType}"
            )

            if (model.canWithdraw()) { // 领取奖励

                if (model.takeCashType == RedPacketStatus.statusOne
                    || model.takeCashType == RedPacketStatus.statusTwo
                ) {
                    LuckyCatConfigManager.getInstance().onAppLogEvent(
                        "withdraw_new_redpack_show",
                        JSONObject().apply {
                            // "coin" is logged only when isLuckyCatSource is exactly true; a
                            // missing current red packet or false gives "app".
                            put("path", if (RedManager.sCurRedPacket?.isLuckyCatSource == true) "coin" else "app")
                        }
                    )
                    dialog.getOpenView().setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View) { // 领取按钮
                                LuckyCatConfigManager.getInstance().onAppLogEvent(
                                    "withdraw_new_redpack_click",
                                    JSONObject().apply {
                                        put("path", if (RedManager.sCurRedPacket?.isLuckyCatSource == true) "coin" else "app")
                                    }
                                )
                                RedManager.sCurRedPacket?.callback?.onClick(DialogType.RED_DONE, "withdraw")
                                Logger.d(RedManager.TAG, "done click withdraw")
                                // finish only schedules the end of the activity, so takeCashOut
                                // can still use this activity as its Context right after.
                                finish()
                                RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)
                                takeCashOut(model)
                            }
                        }
                    )
                } else if (model.takeCashType == RedPacketStatus.statusNone) { // 激励广告
                    Logger.d("RedPacketDoneDialogActivity", "start ad video, takeCashRit = ${model.takeCashRit}")
                    // A zero takeCashRit skips the video and falls back to bindOpenButton.
                    if (model.takeCashRit != 0) {
                        trackAdAgainShow()
                        // Requests a video for the takeCashRit slot through LuckyCatConfigManager
                        // with RewardVideoCallback, whose methods do nothing; the click handler
                        // below makes its own request through userService.
                        loadRewardVideo(model, true)
                        dialog.getOpenView().setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    trackAdAgainClick()
                                    RedManager.sCurRedPacket?.callback?.onClick(
                                        DialogType.RED_DONE,
                                        "ad"
                                    )
                                    // If there is no current red packet or no userService, the tap
                                    // only reports onClick and the dialog stays open.
                                    RedManager.sCurRedPacket?.userService?.loadRewardVideo(
                                        this@RedPacketDoneDialogActivity,
                                        CommonAdLoader.ExcitingVideoAdRequest(
                                            model.takeCashRit.toString(), "newbie_redpack"
                                        ),
                                        object : AdListener() {
                                            // The handler treats this as the end of the video: it
                                            // always closes the dialog, then withdraws when
                                            // rewarded is true or ends the flow with
                                            // STATUS_REWARD_SUCCESS_CLICK_AD when it is false.
                                            override fun onFailed(
                                                rewarded: Boolean, data: JSONObject?
                                            ) {
                                                finish()
                                                RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)

                                                // ad rewarded
                                                if (rewarded) {
                                                    Logger.d(
                                                        "RedPacketDoneDialogActivity",
                                                        "Watching ad video success, goto take cash."
                                                    )
                                                    // Reads the model field, which showDoneDialog set to
                                                    // the same model this listener captured.
                                                    takeCashOut(this@RedPacketDoneDialogActivity.model)
                                                } else {
                                                    Logger.d(
                                                        "RedPacketDoneDialogActivity",
                                                        "Watching ad video: close ad."
                                                    )
                                                    RedManager.sCurRedPacket?.callback?.onEnd(
                                                        EndStatus.STATUS_REWARD_SUCCESS_CLICK_AD
                                                    )
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                        )
                    } else {
                        bindOpenButton(model)
                    }
                } else if (model.takeCashType == RedPacketStatus.statusThree) {
                    bindOpenButton(model)
                }
            } else { // 不能领取
                bindOpenButton(model)
            }

            // The close button reports onCloseClick, finishes, then sends onDismiss and ends with
            // STATUS_REWARD_SUCCESS_USER_CANCEL.
            dialog.getCloseView().setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) { // 点×号按钮
                        RedManager.sCurRedPacket?.callback?.onCloseClick(DialogType.RED_DONE)
                        finish()
                        RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)
                        RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_USER_CANCEL)
                    }
                }
            )

            // 关闭按钮倒计时
            if (ExperimentConfig.dialog_close_type != 0) {
                // The countdown runs for any non-zero dialog_close_type, and its second argument
                // is true only for type 1; for example, type 2 starts the countdown with false.
                dialog.getCloseView().startCountDown(
                    ExperimentConfig.dialog_close_count_down,
                    ExperimentConfig.dialog_close_type == 1
                )
            }
        }

    }

    /**
     * isTakeCash selects the slot: true sends takeCashRit and false sends adRit, each as a decimal
     * string.
     */
    private fun loadRewardVideo(model: RedPacketModel, isTakeCash: Boolean) {
        LuckyCatConfigManager.getInstance().loadExcitingVideoAd(
            this,
            if (isTakeCash) model.takeCashRit.toString() else model.adRit.toString(),
            JSONObject(),
            RewardVideoCallback()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the close view, whose countdown may have been started in showDoneDialog.
        doneDialog?.getCloseView()?.reset()
    }

    /**
     * Starts the dialog's own countdown, then chooses between a rewarded-video button when
     * canInspireAd is true (video requested with adRit, taps handled by AdClickListener) and a
     * plain "ok" button that ends with STATUS_REWARD_SUCCESS_CLICK_OK.
     */
    private fun bindOpenButton(model: RedPacketModel) {
        doneDialog?.startCountDown()
        // 不能兑换，但可以走一次激励视频
        if (model.canInspireAd()) {
            trackAdAgainShow()
            loadRewardVideo(model, false)

            doneDialog?.getOpenView()?.setOnClickListener(
                AdClickListener(model)
            )
        } else {
            doneDialog?.getOpenView()?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        RedManager.sCurRedPacket?.callback?.onClick(DialogType.RED_DONE, "ok")
                        finish()
                        RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)
                        RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_CLICK_OK)
                    }
                }
            )
        }
    }

    /**
     * A null model is only logged with a stack trace, and no callback is sent. Otherwise it builds
     * the first RewardRequest from withdrawTaskKey0 and withdrawAmount0, and adds a second from
     * withDrawTaskKey1 only when that key is non-empty. Each request carries the
     * "alralin_luckycat_source" extra when the source flag is true. If there is no dialogService,
     * nothing is sent.
     */
    internal fun takeCashOut(model: RedPacketModel?) {
        if (model == null) {
            Logger.d("RedPacketDoneDialogActivity", "mode is null.\n stacktrace = ${StackTraceHelper.stackTrace()}")
            return
        }
        Logger.d("RedPacketDoneDialogActivity", "takingCashOut: first type = ${model.withdrawTaskKey0}, amount = ${model.withdrawAmount0}, second type = ${model.withDrawTaskKey1}, amount = ${model.withdrawAmount1}")
        RedPacketLogHelper.logWithdrawStart()
        RedManager.sCurRedPacket?.dialogService?.withdraw(
            RewardRequest(
                this, getWithdrawType(model.withdrawTaskKey0), model.withdrawAmount0, model.withdrawTaskKey0, LinkedHashMap<String, String>().apply {
                    if (RedManager.sCurRedPacket?.isLuckyCatSource == true) {
                        put("alralin_luckycat_source", "1")
                    }
                }, "RED_PACKET"
            ),
            if (model.withDrawTaskKey1.isNullOrEmpty()) {
                null
            } else {
                RewardRequest(
                    this, getWithdrawType(model.withDrawTaskKey1), model.withdrawAmount1, model.withDrawTaskKey1, LinkedHashMap<String, String>().apply {
                        if (RedManager.sCurRedPacket?.isLuckyCatSource == true) {
                            put("alralin_luckycat_source", "1")
                        }
                    }, "RED_PACKET"
                )
            },
            object : RewardRequestCallback {
                override fun onSuccess(resp: RewardResponse) {
                    Logger.d("RedPacketDoneDialogActivity", "withdraw success, $resp")
                    // Success logs the end with 0 and failure logs it with the error code, so 0
                    // marks success in this log.
                    RedPacketLogHelper.logWithdrawEnd(0)
                    // Uses the Context from LuckyCatConfigManager rather than this activity,
                    // because both callers finish this activity before calling takeCashOut.
                    WithDrawResultDialogActivity.startActivity(
                        LuckyCatConfigManager.getInstance().context,
                        resp.amount, resp.type
                    )
                }

                override fun onError(code: Int, msg: String) {
                    RedPacketLogHelper.logWithdrawEnd(code)
                    // On failure the flow ends with STATUS_REWARD_SUCCESS_WITHDRAW_FAIL before the
                    // schema page opens.
                    RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_FAIL)
                    openSchemaPage()
                }
            }
        )

        // The progress toast appears only on the rewarded-video path (statusNone) when the first
        // withdrawal type is WX. It is shown as soon as the request is sent, without waiting for
        // the response.
        if (model.takeCashType == RedPacketStatus.statusNone && getWithdrawType(model.withdrawTaskKey0) == WithdrawType.WX) {
            val toast = Toast(this)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view =
                LayoutInflater.from(this).inflate(R.layout.luckycat_indeterminate_progress_toast, null)
            toast.duration = Toast.LENGTH_SHORT
            toast.show()
        }
    }

    /**
     * Called after a failed withdrawal; it opens the schema page with this activity as the
     * Context, even though the activity has already been finished.
     */
    internal fun openSchemaPage() {
        LuckyCatManager.getInstance().openSchemaModel(
            this,
            SchemaModel.Builder().setPageType(9).setHideBar(true).setHideStatusBar(true).setNeedEncode(false).build()
        )
    }

    /**
     * Both methods are empty, so the results of requests made through loadRewardVideo are
     * discarded.
     */
    class RewardVideoCallback : IRewardVideoAdCallback {
        override fun onRewardSuccess(rewardData: RewardData) {

        }

        override fun onRewardFail(
            errorCode: Int,
            errorMsg: String?,
            sdkErrorCode: Int
        ) {
        }
    }

    /**
     * Leaving out the super call makes the back key do nothing, so the dialog closes only through
     * its buttons, each of which reports to the callback.
     */
    override fun onBackPressed() {

    }

    /**
     * Handles taps on the rewarded-video button set by bindOpenButton. The video uses adModel's
     * adRit, while the task key comes from the model field; that field is non-null here because
     * showDoneDialog sets it before bindOpenButton attaches this listener.
     */
    inner class AdClickListener(private val adModel: RedPacketModel) : View.OnClickListener {
        override fun onClick(v: View?) {
            RedManager.sCurRedPacket?.callback?.onClick(DialogType.RED_DONE, "ad")
            trackAdAgainClick()

            // Without a current red packet or userService, the tap is reported but no video is
            // requested and the dialog stays open.
            val userService = RedManager.sCurRedPacket?.userService ?: return
            val request = CommonAdLoader.ExcitingVideoAdRequest(
                adModel.adRit.toString(),
                "newbie_redpack"
            )
            userService.loadRewardVideo(
                this@RedPacketDoneDialogActivity,
                request,
                model!!.adTaskKey,
                linkedMapOf<String, String>().also {
                    if (RedManager.sCurRedPacket?.isLuckyCatSource == true) {
                        it["alralin_luckycat_source"] = "1"
                    }
                },
                true,
                object : ExtendedAdListener() {
                    // Filled by onExtraReward and read by onFailed; if no extra reward arrives, it
                    // stays null and onFailed ends the flow with STATUS_REWARD_SUCCESS_CLICK_AD.
                    private var rewardResult: RedPacketRewardResult? = null
                    override fun onExtraReward(success: Boolean, jsonObj: JSONObject?) {
                        super.onExtraReward(success, jsonObj)
                        if (jsonObj == null) return
                        val data = RedPacketRewardResult().also {
                            // The popup fields come from "task_done_popup"; when that object is
                            // missing, the whole block is skipped and data keeps its defaults.
                            jsonObj.optJSONObject("task_done_popup")?.run {
                                it.currentAmount = optInt("amount")
                                it.rewardType = optString("reward_type")
                                it.displayBtn = optString("display_btn")
                                it.displayUnit = optString("display_unit")
                                it.displayTitleFirst = optString("display_title_first")
                                it.displayTitleSecond = optString("display_title_second")
                                it.displayTitleThird = optString("display_title_third")
                                it.taskStrategyType = optInt("task_strategy_type")
                                // When "reward_data_list" is missing, the run block is left and
                                // the amounts on adModel stay unchanged.
                                val list = jsonObj.optJSONArray("reward_data_list") ?: return@run
                                for (i in 0 until list.length()) {
                                    var rewardRmbAmount = 0
                                    var rewardGoldAmount = 0
                                    var displayGoldAmount = -1
                                    var displayRmbAmount = -1
                                    // Only one of the four amounts is set per pass. For example,
                                    // reward_type "display_rmb" with reward_amount 120 gives rmb
                                    // 120 and gold 0, and an unknown type writes 0 to both.
                                    when (jsonObj.optString("reward_type")) {
                                        "rmb" -> rewardRmbAmount =
                                            jsonObj.optInt("reward_amount")
                                        "gold" -> rewardGoldAmount =
                                            jsonObj.optInt("reward_amount")
                                        "display_gold" -> displayGoldAmount =
                                            jsonObj.optInt("reward_amount")
                                        "display_rmb" -> displayRmbAmount =
                                            jsonObj.optInt("reward_amount")
                                    }
                                    // display amounts replace the plain ones when present
                                    if (displayGoldAmount >= 0) {
                                        rewardGoldAmount = displayGoldAmount
                                    }
                                    if (displayRmbAmount >= 0) {
                                        rewardRmbAmount = displayRmbAmount
                                    }
                                    // The amounts go onto adModel, not onto the parsed result;
                                    // when the list has several entries, the last pass wins.
                                    adModel.rewardTotalAmount = rewardRmbAmount
                                    adModel.rewardTotalGoldAmount = rewardGoldAmount
                                }
                            }
                        }

                        // Stored even when "task_done_popup" was missing, so onFailed then sees
                        // the default taskStrategyType.
                        rewardResult = data
                    }

                    override fun onFailed(success: Boolean, jsonObj: JSONObject?) {
                        super.onFailed(success, jsonObj)
                        finish()
                        RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)

                        // Only taskStrategyType 1 opens the result dialog with the parsed data;
                        // any other value, or no extra reward, ends the flow with
                        // STATUS_REWARD_SUCCESS_CLICK_AD.
                        if (rewardResult?.taskStrategyType == 1) {
                            val data = rewardResult!!
                            val activity = this@RedPacketDoneDialogActivity
                            RedPacketResultDialogActivity.startActivity(activity, data)
                        } else {
                            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_CLICK_AD)
                        }
                    }
                })
        }
    }

}
