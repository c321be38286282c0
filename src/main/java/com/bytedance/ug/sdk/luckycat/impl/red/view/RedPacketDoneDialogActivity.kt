package com.bytedance.ug.sdk.luckycat.impl.red.view

import android.view.View
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.ad.ExtendedAdListener
import com.alralin.nounsdk.proguard.model2.RedPacketModel
import org.json.JSONObject

internal class RedPacketDoneDialogActivity : BaseActivity() {

    private var model: RedPacketModel? = null

    inner class AdClickListener(private val adModel: RedPacketModel) : View.OnClickListener {
        override fun onClick(v: View?) {
            RedManager.sCurRedPacket?.callback?.onClick(DialogType.RED_DONE, "ad")
            invokeTrackAdAgainClick()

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
                    private var rewardResult: RedPacketRewardResult? = null
                    override fun onExtraReward(success: Boolean, jsonObj: JSONObject?) {
                        super.onExtraReward(success, jsonObj)
                        if (jsonObj == null) return
                        val data = RedPacketRewardResult().also {
                            jsonObj.optJSONObject("task_done_popup")?.run {
                                it.currentAmount = optInt("amount")
                                it.rewardType = optString("reward_type")
                                it.displayBtn = optString("display_btn")
                                it.displayUnit = optString("display_unit")
                                it.displayTitleFirst = optString("display_title_first")
                                it.displayTitleSecond = optString("display_title_second")
                                it.displayTitleThird = optString("display_title_third")
                                it.taskStrategyType = optInt("task_strategy_type")
                                val list = jsonObj.optJSONArray("reward_data_list") ?: return@run
                                for (i in 0 until list.length()) {
                                    var rewardRmbAmount = 0
                                    var rewardGoldAmount = 0
                                    var displayGoldAmount = -1
                                    var displayRmbAmount = -1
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
                                    adModel.rewardTotalAmount = rewardRmbAmount
                                    adModel.rewardTotalGoldAmount = rewardGoldAmount
                                }
                            }
                        }

                        rewardResult = data
                    }

                    override fun onFailed(success: Boolean, jsonObj: JSONObject?) {
                        super.onFailed(success, jsonObj)
                        finish()
                        RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)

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
