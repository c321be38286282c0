/*
 * Collects the state of one red packet run and turns it into the flat JSON attached to log events.
 * The entry point is fixed at construction, while the popup and done models and the two
 * auto-withdraw flags are assigned later and read each time toJson() runs.
 */
package com.alralin.nounsdk.proguard.redpacket2

import com.alralin.nounsdk.proguard.model.toInt
import com.alralin.nounsdk.proguard.model2.RedPacketModel
import com.alralin.nounsdk.proguard.model2.RedPopupModel
import com.alralin.nounsdk.proguard.model2.canInspireAd
import com.alralin.nounsdk.proguard.model2.canWithdraw
import org.json.JSONObject

class RedPacketLogParams(private val enterFrom: EnterFrom) {
    /**
     * Both models stay null until assigned; toJson() then falls back to -1 for numbers and flags,
     * 0 for strategy types and an empty string for task keys.
     */
    var popupInfo: RedPopupModel? = null
    var doneInfo: RedPacketModel? = null
    var autoWithdrawSuccess: Boolean = false
    var autoWithdraw: Boolean = false

    fun toJson() = JSONObject().apply {
        put("enter_from", enterFrom.name)
        put("popup_err_no", popupInfo?.errNo ?: -1)
        put("popup_is_pop", popupInfo?.pop ?: -1)
        put("popup_amount", popupInfo?.amount ?: -1)
        put("popup_task_strategy_type", popupInfo?.taskStrategyType ?: 0)
        // done_err_no is filled from rewardNo of the done model.
        put("done_err_no", doneInfo?.rewardNo ?: -1)
        put("done_reward_amount", doneInfo?.rewardAmount ?: -1)
        put("done_withdraw", doneInfo?.canWithdraw()?.toInt() ?: -1)
        put("done_withdraw_amount0", doneInfo?.withdrawAmount0 ?: -1)
        put("done_withdraw_key0", doneInfo?.withdrawTaskKey0 ?: "")
        put("done_withdraw_amount1", doneInfo?.withdrawAmount1 ?: -1)
        put("done_withdraw_key1", doneInfo?.withDrawTaskKey1 ?: "")
        put("done_popup_task_strategy_type", doneInfo?.taskStrategyType ?: 0)
        put("done_ad", doneInfo?.canInspireAd()?.toInt() ?: -1)
        put("done_ad_key", doneInfo?.adTaskKey ?: "")
        put("done_ad_rit", doneInfo?.adRit ?: -1)
        put("auto_withdraw", autoWithdraw.toInt())
        put("auto_withdraw_success", autoWithdrawSuccess.toInt())
        put("with_draw_type", doneInfo?.takeCashType ?: -1)
    }
}
