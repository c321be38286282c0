/*
 * Shows a modal dialog that offers to unlock a drama by watching a rewarded video, then reports
 * the outcome through the DramaUnlocker callback. showDetail stores an UnlockDetail and shows the
 * dialog. onCreate builds the views from that detail, and the unlock button starts an ad load
 * whose listener, UnlockRewardCallback, collects rewards in onExtraReward and acts on them in
 * onAllDone. The submitting flag is shared by both buttons and the listener, and it ignores
 * presses while an ad is in flight. On success a RewardResultDialog is shown and this dialog is
 * dismissed; closing reports a failure.
 */
package com.alralin.nounsdk.proguard.dramaunlock

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.dialog.CommonDialogView
import com.bytedance.ug.sdk.luckycat.impl.dialog.CommonRewardListView
import com.bytedance.ug.sdk.luckycat.impl.dialog.RewardResultDialog
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.ad.ExtendedAdListener
import com.alralin.nounsdk.proguard.common.GetRewardApi
import org.json.JSONObject

/**
 * dramaCount becomes the amount of the "drama" reward that heads the result list.
 */
class UnlockDialog(val activity: Activity, val dramaCount: Int) :
    Dialog(activity, R.style.alralin_luckycat_dialog) {

    lateinit var model: UnlockDetail
    lateinit var contentView: CommonDialogView

    /**
     * Set when the unlock button is pressed and cleared only in onAllDone, so an ad that never
     * finishes leaves both buttons inert.
     */
    private var submitting: Boolean = false
    init {
        setOwnerActivity(activity)
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The dialog cannot be cancelled with back or outside touches, so it ends only through the
        // close button or a successful unlock.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * Must be used instead of show(), because onCreate reads the lateinit model; onCreate runs
     * once, so a later call does not rebuild the views.
     */
    public fun showDetail(detail: UnlockDetail) {
        this.model = detail
        super.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView = CommonDialogView(context)
        setContentView(contentView)

        contentView.setTopTitle("看广告解锁短剧")
        val rewardList = model.rewardList
        // More than one reward selects the "unlock + extra surprise reward" title; for example,
        // [drama, coin] gives size 2.
        if (rewardList.size > 1) {
            contentView.setTitle("解锁短剧+额外惊喜奖励");
        } else {
            contentView.setTitle("解锁短剧");
        }
        contentView.setBtnText("解锁短剧");
        contentView.setBtnIcon(R.drawable.alralin_timer_red_packet_tv_icon);
        contentView.setTopDrawable(R.drawable.luckycat_dialog_top_bg_video);
        contentView.setHint("仅支持按观看顺序解锁");
        contentView.setBtnOnClickListener {
            if (submitting) {
                return@setBtnOnClickListener
            }
            submitting = true
            doUnlock()
        };
        // Dismisses first, then reports code 73003 to the registered callback.
        contentView.setCloseClickListener {
            if (submitting) {
                return@setCloseClickListener
            }
            dismiss()
            DramaUnlocker.instance?.callback?.onFail(73003, "user cancel")
        };
        val commonRewardListView = CommonRewardListView(this.context)
        commonRewardListView.setupItems(model.rewardList)
        contentView.setContent(commonRewardListView)
    }

    private fun doUnlock() {
        val adRequest = CommonAdLoader.ExcitingVideoAdRequest(model.rit, model.taskKey)
        // The ad outcome arrives in the UnlockRewardCallback listener.
        CommonAdLoader.loadRewardVideo(activity, adRequest, model.taskKey, null, true, UnlockRewardCallback(), false)
    }

    inner class UnlockRewardCallback : ExtendedAdListener() {
        /**
         * Remains null unless onExtraReward ran; onAllDone uses that to choose which rewards to
         * display.
         */
        var result: UnlockResult? = null
        override fun onExtraReward(success: Boolean, rewardResult: JSONObject?) {
            super.onExtraReward(success, rewardResult)
            val rewardList: MutableList<Reward> = ArrayList()
            // The drama reward comes first and server rewards follow; for example, dramaCount 3
            // with reward_list [{type coin, amount 100}] gives [drama 3, coin 100].
            rewardList.add(Reward("drama", dramaCount))
            if (rewardResult != null) {
                val rewardListArray = rewardResult.optJSONArray("reward_list")
                if (rewardListArray != null) {
                    var i = 0
                    while (i < rewardListArray.length()) {
                        val e = rewardListArray[i] as JSONObject
                        val type = e.optString("type")
                        // Missing fields fall back to the org.json defaults of an empty type and
                        // amount 0.
                        val amount = e.optInt("amount")
                        rewardList.add(Reward(type, amount))
                        i++
                    }
                }
            }
            // When no wallet data comes from the ad result, the wallet is queried asynchronously
            // and fills it in later.
            val rewardData: CurrentRewardData? = GetRewardApi.parseRewardData(rewardResult)
            result = UnlockResult(rewardList, rewardData)
            // 通过调用 IWalletService#queryWallet 接口查询钱包
            if (rewardData == null) {
                val walletService = ServiceManager.getInstance().getService(IWalletService::class.java)
                walletService.queryWallet(object : IGetRewardOneTimeCallback {
                    override fun onSuccess(currentReward: CurrentRewardData?) {
                        currentReward?.let {
                            // Keeps the reward list and replaces only the wallet data; on failure
                            // the result keeps null wallet data.
                            result = result?.copy(currentRewardData = it)
                        }
                    }

                    override fun onFailed(errorCode: Int, errMsg: String?) {}
                })
            }
        }

        override fun onAllDone(success: Boolean, isLast: Boolean) {
            super.onAllDone(success, isLast)
            // Cleared on any outcome, so after a failed ad the dialog stays open and the user can
            // retry.
            submitting = false
            if (success) {
                if (result != null) {
                    val unlockResult = result ?: return
                    // ownerActivity was set in init, so it is non-null here.
                    val resultDialog = RewardResultDialog(ownerActivity!!, unlockResult.rewardList, true, unlockResult.currentRewardData)
                    resultDialog.show()
                    DramaUnlocker.instance?.callback?.onSuccess(null, null)
                    dismiss()
                } else {
                    // Without an extra-reward result, only the first reward of the fetched detail
                    // is shown, marked unsuccessful.
                    val takeRewardList = model.rewardList.take(1)
                    val resultDialog = RewardResultDialog(ownerActivity!!, takeRewardList, false)
                    resultDialog.show()
                    DramaUnlocker.instance?.callback?.onSuccess(null, null)
                    dismiss()
                }
            }
        }
    }
}
