/*
 * Shows a withdrawal popup that lists cash-out options from a WalletWithdrawModel and lets the
 * user pick one and withdraw it. bindModel must run before show. It builds one DialogItemView per
 * TakeCash, wires the item and button listeners, subscribes to WalletManager and applies the
 * model's reward data through updateReward. Later reward pushes refresh the balance and level
 * text, and choose a default option only while none is selected. The withdraw button goes through
 * login when needed into tryWithdraw. That either opens a failure screen, opens a schema page for
 * the last option, or sends a RewardRequest whose callback opens a success screen or another
 * schema page.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.dialog.PopupReporter
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.impl.widget.FlowLayout
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.cash.TakeCash
import com.alralin.nounsdk.proguard.cash.WalletWithdrawModel
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.alralin.nounsdk.proguard.redpacket.formatAmount
import com.alralin.nounsdk.proguard.redpacket.getWithdrawType
import com.alralin.nounsdk.proguard.wallet.WalletManager
import com.alralin.nounsdk.proguard.withdraw2.RewardRequest
import com.alralin.nounsdk.proguard.withdraw2.RewardRequestCallback
import com.alralin.nounsdk.proguard.withdraw2.RewardResponse
import com.alralin.nounsdk.proguard.withdraw2.WithdrawService
import org.json.JSONObject

/**
 * Implements IRewardChangeListener so WalletManager can push reward updates while the dialog is
 * registered, which lasts from bindModel until dismiss.
 */
class WithdrawDialog(context: Context) : Dialog(context, R.style.alralin_luckycat_dialog),
    IRewardChangeListener {
    private var rewardData: CurrentRewardData? = null
    /**
     * Filled from model.adRit and model.adTaskKey, and only forwarded as adRit/adTaskKey to the
     * low-level failure screen.
     */
    private var title: String = ""
    private var subtitle: String = ""
    private var model: WalletWithdrawModel? = null
    /**
     * Index of the selected option in both takeCashList and listItemView; -1 means nothing is
     * selected, which blocks withdrawal and lets updateReward pick a default.
     */
    private var currentIndex: Int = -1
    /**
     * Index-aligned with takeCashList: bindModel fills both in the same order, so one index
     * addresses an option and its view.
     */
    private val listItemView = ArrayList<DialogItemView>()
    private val takeCashList = ArrayList<TakeCash>()

    init {
        window?.apply {
            // Lets the dialog window draw under the status bar so the layout can cover the full
            // screen.
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // Together with the empty onBackPressed, this leaves the close view and a started
        // withdrawal as the only ways the dialog is dismissed.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.alralin_wallet_withdraw_dialog)
        // ownerActivity stays null when the context does not resolve to an Activity; the withdraw
        // button then shows only the select-amount toast.
        ContextUtils.getActivity(context)?.let {
            ownerActivity = it
        }
    }

    fun bindModel(model: WalletWithdrawModel) {
        this.model = model
        this.title = model.adRit
        this.subtitle = model.adTaskKey
        this.rewardData = model.currentRewardData
        // Clearing both lists first keeps them aligned when bindModel runs again.
        this.takeCashList.clear()
        this.listItemView.clear()
        this.takeCashList.addAll(model.takeCashList)

        // setup item
        val canWithDraw = takeCashList.map { item ->
            val canWithdraw = (rewardData?.userLevel?.level ?: 0) >= item.level
                    && (rewardData?.rmb ?: 0) >= item.amount
            item to canWithdraw
        }
        // Each flag records whether the user met both the level and the balance of that option at
        // bind time. The last option always shows its own desc and a tag; the others show either
        // the can-withdraw label or their required level.
        canWithDraw.forEach { (item, canWithDraw) ->
            val itemView = DialogItemView(context)
            Logger.d(TAG, "setup $item")
            itemView.bindItem(
                title = if (item.isLast) {
                    item.desc
                } else {
                    if (canWithDraw) {
                        "可提现"
                    } else {
                        "等级${item.level}"
                    }
                },
                subTitle = item.amount.formatAmount(),
                tips = item.tips,
                hasTag = item.isLast,
                selected = item.isDone
            )
            listItemView.add(itemView)
            findViewById<FlowLayout>(R.id.flow_container).addView(itemView)
        }

        // Each listener captures the position, which is the same in takeCashList and listItemView.
        listItemView.forEachIndexed { index, itemView ->
            itemView.setOnClickListener(ItemClickListener(index, itemView, this))
        }

        findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(
            WithdrawClickListener(this)
        )

        // Falls back to the fixed hint when activeDesc is null or empty.
        findViewById<TextView>(R.id.tv_hint)?.text =
            rewardData?.userLevel?.activeDesc?.takeIf {
                it.isNotEmpty()
            } ?: "30天后余额归零，开始下期活动"

        findViewById<CountDownView>(R.id.close).setOnClickListener {
            dismiss()
            PopupReporter.reportPopupClick(
                "withdraw_popup",
                "close"
            )
        }

        // Registering before asking the wallet service to refresh lets the refreshed data reach
        // notifyRewardChange. updateReward then applies the model's own data immediately.
        WalletManager.addListener(this, false)
        ServiceManager.getInstance().getService(IWalletService::class.java)
            .notifyUpdateWallet()

        updateReward(model.currentRewardData)
    }

    /**
     * Null pushes are ignored, so the last known reward data stays on screen.
     */
    override fun notifyRewardChange(currentRewardData: CurrentRewardData?) {
        if (currentRewardData != null) {
            updateReward(currentRewardData)
        }
    }

    private fun updateReward(data: CurrentRewardData) {
        rewardData = data
        findViewById<TextView>(R.id.tv_amount)?.text = data.rmb.formatAmount()
        // The remaining experience is nextLevelExp minus curExp, with a missing userLevel counting
        // as 0.
        findViewById<TextView>(R.id.tv_detail)?.apply {
            //等级&升级还需
            val detail = "等级Lv${data.userLevel?.level ?: 0} 升级还需${
                (data.userLevel?.nextLevelExp ?: 0L) - (data.userLevel?.curExp
                    ?: 0L)
            }经验"
            // Both spans use the same colour. For level 3, nextLevelExp 100 and curExp 40, the
            // text has "Lv3" at indices 2..5, so the first span covers it. The second span starts
            // 5 chars after the space, which is the length of the space plus its four-character
            // label, and ends before the final label, covering "60".
            text = SpannableString(detail).apply {
                val lv = ForegroundColorSpan(Color.parseColor("#FF274D"))
                setSpan(lv, 2, detail.indexOf(" 升级还需"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                val exp = ForegroundColorSpan(Color.parseColor("#FF274D"))
                setSpan(
                    exp,
                    detail.indexOf(" 升级还需") + 5,
                    detail.indexOf("经验"),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        // A default is chosen only while nothing is selected, so a later reward change never
        // overrides the user's pick.
        if (currentIndex < 0) {
            // Prefers the highest-positioned option that is affordable and not done. For example,
            // with levels [1,2,3], user level 2, enough balance and none done, this gives index 1.
            val canWithDrawIndex = takeCashList.indexOfLast { item ->
                //满足条件
                val canWithdraw = (data.userLevel?.level ?: 0) >= item.level
                        && data.rmb >= item.amount
                //没有提现
                val notWithDraw = !item.isDone
                canWithdraw && notWithDraw
            }
            // When nothing is affordable, the first option that is not done is selected; if every
            // option is done, the index stays -1.
            val index = if (canWithDrawIndex >= 0) {
                canWithDrawIndex
            } else {
                //默认选中未提现的第一个
                takeCashList.indexOfFirst { item ->
                    !item.isDone
                }
            }
            if (currentIndex >= 0) {
                listItemView[currentIndex].setAvailableStyle()
            }
            currentIndex = index
            if (currentIndex >= 0) {
                val canWithDraw = (rewardData?.userLevel?.level ?: 0) >= takeCashList[currentIndex].level
                        && (rewardData?.rmb ?: 0) >= takeCashList[currentIndex].amount
                // setErrorStyle receives whether the selected option is currently affordable.
                listItemView[currentIndex].setErrorStyle(canWithDraw)
            }
        }
    }

    /**
     * The checks run in this order: level, then balance, then the last-option case, then the
     * actual request. Only the final branch dismisses the dialog.
     */
    private fun tryWithdraw(index: Int) {
        Logger.d(TAG, "tryWithdraw index=$index data=$rewardData")
        val level = rewardData?.userLevel?.level ?: 0
        val amount = rewardData?.rmb ?: 0
        if (level < takeCashList[index].level) {
            Logger.d(TAG, "tryWithdraw low level")
            WithDrawFailDialogActivity.startActivity(
                context = context,
                amount = amount,
                reason = "等级不足无法提现",
                subReason = "再提升${takeCashList[index].level - level}级 即可提现",
                adRit = title,
                adTaskKey = subtitle,
                dialogName = EVENT_IN_WITHDRAW_DIALOG_LOW_LEVEL
            )
        } else if (amount < takeCashList[index].amount) {
            Logger.d(TAG, "tryWithdraw low money")
            // For example, an option amount of 500 against a balance of 320 gives a lackAmount of
            // 180, which formatAmount renders in the sub-reason.
            val lackAmount = takeCashList[index].amount - amount
            WithDrawFailDialogActivity.startActivity(
                context = context,
                amount = amount,
                reason = "余额不足无法提现",
                subReason = "再赚${lackAmount.formatAmount()}元 即可提现",
                adRit = "",
                adTaskKey = "",
                dialogName = EVENT_IN_WITHDRAW_DIALOG_LOW_MONEY
            )
        } else if (takeCashList[index].isLast) {
            Logger.d(TAG, "tryWithdraw isLast")
            // The last option opens page type 14 instead of sending a withdrawal request.
            openSchema(14)
        } else {
            Logger.d(TAG, "tryWithdraw go withdraw")
            // The request needs an owner Activity that is neither finishing nor destroyed;
            // otherwise nothing is sent, but the dialog is still dismissed below.
            ownerActivity?.let {
                if (!it.isFinishing && !it.isDestroyed) {
                    ServiceManager.getInstance().getService(WithdrawService::class.java).withdraw(
                        RewardRequest(
                            it,
                            getWithdrawType(takeCashList[index].withdrawKey),
                            takeCashList[index].amount,
                            takeCashList[index].withdrawKey,
                            emptyMap(),
                            "wallet_pendant_withdraw_page"
                        ), null,
                        WithdrawResultCallback(it, this, index)
                    )
                }
            }
            dismiss()
        }
    }

    private class WithdrawClickListener(
        private val dialog: WithdrawDialog,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Withdrawal needs a selection and an owner Activity.
            if (dialog.currentIndex >= 0 && dialog.ownerActivity != null) {
                if (!LuckyCatConfigManager.getInstance().isLoggedIn) {
                    // The index is captured at click time, so the login callback withdraws the
                    // option that was selected at that moment.
                    LuckyCatConfigManager.getInstance().login(
                        dialog.ownerActivity, "", "",
                        WithdrawLoginCallback(dialog.currentIndex, dialog)
                    )
                } else {
                    dialog.tryWithdraw(dialog.currentIndex)
                }
            } else {
                Toast.makeText(dialog.context, "请先选择提现金额~", Toast.LENGTH_SHORT).show()
            }
            // The click is reported whether or not a withdrawal starts.
            val params = JSONObject()
            // getOrNull turns the -1 "no selection" index into a reported value of -1.
            params.put("withdraw_num", dialog.takeCashList.getOrNull(dialog.currentIndex)?.level ?: -1)
            PopupReporter.reportPopupClick(
                "withdraw_popup",
                "main_btn",
                params
            )
        }

        class WithdrawLoginCallback(
            private val index: Int,
            private val dialog: WithdrawDialog,
        ) : ILoginCallback {
            override fun loginSuccess() {
                dialog.tryWithdraw(index)
            }

            override fun loginFailed(errCode: Int, errMsg: String) {
                Toast.makeText(dialog.context, "请先完成登录~", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private class ItemClickListener(
        private val index: Int,
        private val itemView: DialogItemView,
        private val dialog: WithdrawDialog,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Options that are already done cannot be selected, and re-clicking the current option
            // changes nothing.
            if (!dialog.takeCashList[index].isDone) {
                if (dialog.currentIndex != index) {
                    val canWithDraw = (dialog.rewardData?.userLevel?.level ?: 0) >= dialog.takeCashList[index].level
                            && (dialog.rewardData?.rmb ?: 0) >= dialog.takeCashList[index].amount
                    itemView.setErrorStyle(canWithDraw)
                    if (dialog.currentIndex >= 0) {
                        // The previously selected view is reset before the new index is stored.
                        dialog.listItemView[dialog.currentIndex].setAvailableStyle()
                    }
                    dialog.currentIndex = index
                }
            }
        }
    }

    private class WithdrawResultCallback(
        private val activity: Activity,
        private val dialog: WithdrawDialog,
        private val index: Int
    ) :
        RewardRequestCallback {
        /**
         * The success screen shows the amount and type taken from the server response.
         */
        override fun onSuccess(resp: RewardResponse) {
            WithDrawSuccessDialogActivity.startActivity(activity, resp.amount, resp.type)
        }

        override fun onError(code: Int, msg: String) {
            // A failed request opens page type 15.
            dialog.openSchema(15)
        }
    }

    /**
     * Builds a schema for the given page type with the bar and status bar hidden, using the
     * configured page base and task tab URLs.
     */
    private fun openSchema(pageType: Int) {
        val schema = UrlUtils.toSchema(
            SchemaModel.Builder()
                .setPageType(pageType)
                .setHideBar(true)
                .setHideStatusBar(true)
                .setNeedEncode(false).build(),
            LuckyCatConfigManager.getInstance().pageBaseUrl, LuckyCatConfigManager.getInstance().taskTabUrl
        )
        LuckyCatManager.getInstance().openUrl(context, schema)
        LuckyCatConfigManager.getInstance().openSchema(ownerActivity, schema)
    }

    /**
     * Unregistering here stops reward pushes from reaching a closed dialog.
     */
    override fun dismiss() {
        super.dismiss()
        WalletManager.removeListener(this)
    }

    override fun show() {
        super.show()
        PopupReporter.reportPopupShow(
            "withdraw_popup",
        )
    }

    companion object {

        const val TAG = "WithdrawDialog"

        /**
         * Passed as dialogName to the failure screen for the level and balance cases respectively.
         */
        const val EVENT_IN_WITHDRAW_DIALOG_LOW_LEVEL = "wechat_withdraw_lowlevel"

        const val EVENT_IN_WITHDRAW_DIALOG_LOW_MONEY = "wechat_withdraw_lowmoney"
    }

    /**
     * The back key is consumed without closing the dialog.
     */
    override fun onBackPressed() {
        //返回键不关闭弹窗
    }
}
