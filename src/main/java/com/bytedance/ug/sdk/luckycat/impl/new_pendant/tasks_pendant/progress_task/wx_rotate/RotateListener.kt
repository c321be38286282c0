/*
 * Drives a turntable dialog. When the view is attached, it either tells the user how many more
 * views are needed or loads a reward video. When the spin stops, it acts on the WxReward held in
 * result. Experience rewards are shown in a result dialog or reported straight to the manager's
 * callback; cash rewards go through login if needed and then a withdraw request. Each paid branch
 * reports onEnd(0), clears the owner's isRotating flag and posts a delayed runnable on the owner's
 * handler.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.dialog.PopupReporter
import com.bytedance.ug.sdk.luckycat.impl.dialog.RewardResultDialog
import com.bytedance.ug.sdk.luckycat.impl.view.RotateTableView
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.redpacket.getWithdrawType
import com.alralin.nounsdk.proguard.reward.ProcessModel
import com.alralin.nounsdk.proguard.reward.WxReward
import com.alralin.nounsdk.proguard.withdraw2.RewardRequest
import com.alralin.nounsdk.proguard.withdraw2.WithdrawService
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

class RotateListener(
    internal val owner: WxRotateDialogActivity
) : RotateTableView.RotateListener {

    /**
     * Its rewardType selects the branch in onRotateStop, and requestReward requires it to be
     * non-null.
     */
    var result: WxReward? = null

    /**
     * Passed into the experience result dialog; extraData is sent only with the close-on-end
     * report.
     */
    private var rewardData: CurrentRewardData? = null
    private var extraData: JSONObject? = null

    fun setRewardData(data: CurrentRewardData?) {
        rewardData = data
    }

    fun setExtraData(data: JSONObject?) {
        extraData = data
    }

    override fun onRotateStop(index: Int) {
        Logger.d(WxRotateDialogActivity.TAG, "onAnimEnd: $index")
        // With no active manager, or a context that resolves to no activity, the stop is ignored
        // and no end is reported.
        val act = RotateDialogManager.instance?.context?.let { ContextUtils.getActivity(it) } ?: return
        // Shared with the login callback, which may read it later.
        val delay = AtomicReference<Long?>(500L)
        // A null result or any rewardType other than exp or rmb matches no branch, so nothing is
        // reported and isRotating stays set.
        when {
            result?.rewardType == "exp" -> {
                if (RotateDialogManager.instance?.isCloseOnEnd == true) {
                    RotateDialogManager.instance?.callback?.onEnd(0, extraData)
                    // With close-on-end there is no result dialog, so the close runnable runs
                    // after 50 ms instead of 500.
                    delay.set(50L)
                } else {
                    RewardResultDialog(
                        owner,
                        listOf(Reward("exp", result?.rewardAmount ?: 0)),
                        true, rewardData
                    ).apply {
                        setOnShowListener(RewardResultShowListener(this@RotateListener))
                        setOnDismissListener(RewardResultDismissListener(this@RotateListener))
                    }.show()

                    // Reported right after the dialog is shown and without extra data; the
                    // once-only wrapper ignores any later report.
                    RotateDialogManager.instance?.callback?.onEnd(0)
                }

                owner.isRotating = false
                // Only 50 or 500 can be set in this branch, so the value is never null here.
                owner.handler.postDelayed(CloseOnEndRunnable(this), delay.get()!!)
            }
            result?.rewardType == "rmb" -> {
                LuckyCatConfigManager.getInstance().showToast(act, "正在授权提现...")
                val configManager = LuckyCatConfigManager.getInstance()
                if (!configManager.isLoggedIn()) {
                    // When the user is not logged in, the withdrawal waits on the login callback,
                    // which gets the activity and the shared delay.
                    LuckyCatConfigManager.getInstance().login(owner, "", "", LoginThenWithdrawCallback(this, act, delay))
                } else {
                    // When the user is already logged in, the withdrawal goes ahead now with the
                    // default 500 ms delay.
                    requestReward(act, delay.get()!!)
                }
            }
        }
    }

    /**
     * Withdraws result's amount under its key, using an empty key only to choose the withdraw
     * type. Once the withdraw call returns, it reports the end and schedules the finish runnable.
     */
    internal fun requestReward(act: Activity, delay: Long) {
        ServiceManager.getInstance().getService(WithdrawService::class.java)
            .withdraw(
                RewardRequest(
                    act, getWithdrawType(result?.withdrawKey ?: ""),
                    result!!.withdrawAmount, result!!.withdrawKey,
                    emptyMap(), "wx_lottery"
                ), null, WxWithdrawCallback(act)
            )

        // Code 0 is reported here whatever the withdrawal outcome.
        RotateDialogManager.instance?.callback?.onEnd(0)

        owner.isRotating = false
        owner.handler.postDelayed(FinishRunnable(this), delay)
    }

    override fun onViewAttached(view: View) {
        // When there are not enough ad views yet, it reports the click and toasts the remaining
        // count, actionTimes minus times (for example 5 - 3 gives 2). No ad is loaded.
        if (owner.taskDetail.processModel.processStatus == ProcessModel.ProcessStatus.NotEnough) {
            PopupReporter.reportPopupClick("turntable_low_adtimes", "main_btn")
            Toast.makeText(
                owner,
                "\u518d\u770b" +
                    (owner.taskDetail.processModel.actionTimes - owner.taskDetail.processModel.times) +
                    "\u6b21\u5373\u53ef\u8f6c\u76d8\u62bd\u5956",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        PopupReporter.reportPopupClick("turntable_popup", "main_btn")
        // Set before the ad loads; the ad result goes to RotateRewardAdListener.
        owner.isRotating = true
        CommonAdLoader.loadRewardVideo(
            owner,
            CommonAdLoader.ExcitingVideoAdRequest(owner.taskDetail.rit, "wx_lottery"),
            "wx_video_total", null, true,
            RotateRewardAdListener(this), false
        )
    }

    /**
     * Nothing is released on detach.
     */
    override fun onViewDetached(view: View) {
    }
}
