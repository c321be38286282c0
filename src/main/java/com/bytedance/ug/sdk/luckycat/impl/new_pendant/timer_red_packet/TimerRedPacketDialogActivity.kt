package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.ad.ExtendedAdListener
import com.alralin.nounsdk.proguard.auth.AuthEventBus
import com.alralin.nounsdk.proguard.calendar.ResultCallback2
import com.alralin.nounsdk.proguard.common.GetRewardApi
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.impl.dialog.CommonDialogView
import com.bytedance.ug.sdk.luckycat.impl.dialog.CommonRewardListView
import com.bytedance.ug.sdk.luckycat.impl.dialog.RewardResultDialog
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerPendantState
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerTaskFetcher
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerTaskModel
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

class TimerRedPacketDialogActivity : Activity() {
    private var model: TimerTaskModel? = null
    private var submitting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val taskModel = intent?.getParcelableExtra<TimerTaskModel>(KEY_MODEL)
        if (taskModel == null) {
            finish()
            return
        }
        model = taskModel
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val contentView = CommonDialogView(this)
        setContentView(contentView)
        contentView.setTopTitle("看视频领红包")
        contentView.setTitle("观看完成，红包已到手")
        contentView.setBtnText("看视频领取")
        contentView.setBtnIcon(R.drawable.alralin_timer_red_packet_tv_icon)
        contentView.setTopDrawable(R.drawable.luckycat_dialog_top_bg_video)
        contentView.setHint("今日还可领取${taskModel.residualTaskCount}次")
        contentView.setBtnOnClickListener {
            if (!submitting) {
                submitting = true
                loadRewardVideo(taskModel)
            }
        }
        contentView.setCloseClickListener {
            if (!submitting) {
                finish()
            }
        }
        val rewardListView = CommonRewardListView(this)
        rewardListView.setupItems(rewardsOf(taskModel))
        contentView.setContent(rewardListView)
    }

    private fun rewardsOf(taskModel: TimerTaskModel): List<Reward> {
        val rewards = mutableListOf<Reward>()
        if (taskModel.availableGettingCashMaxAmount > 0) {
            rewards.add(Reward("rmb", taskModel.availableGettingCashMaxAmount))
        }
        if (taskModel.availableGettingCashMaxExp > 0) {
            rewards.add(Reward("exp", taskModel.availableGettingCashMaxExp))
        }
        return rewards
    }

    private fun loadRewardVideo(taskModel: TimerTaskModel) {
        val request = CommonAdLoader.ExcitingVideoAdRequest(taskModel.adRit ?: "", TASK_KEY)
        CommonAdLoader.loadRewardVideo(this, request, TASK_KEY, null, true, TimerRewardListener(), false)
    }

    private inner class TimerRewardListener : ExtendedAdListener() {
        private var rewards: MutableList<Reward>? = null
        private var rewardResult: JSONObject? = null

        override fun onExtraReward(awardAgain: Boolean, rewardExt: JSONObject?) {
            super.onExtraReward(awardAgain, rewardExt)
            val list = mutableListOf<Reward>()
            rewardExt?.optJSONArray("reward_list")?.let { array ->
                for (i in 0 until array.length()) {
                    val item = array.optJSONObject(i) ?: continue
                    list.add(Reward(item.optString("type"), item.optInt("amount")))
                }
            }
            rewards = list
            rewardResult = rewardExt
        }

        override fun onAllDone(rewarded: Boolean, rewardGranted: Boolean) {
            super.onAllDone(rewarded, rewardGranted)
            submitting = false
            val list = rewards
            if (rewardGranted && list != null && !isFinishing) {
                RewardResultDialog(this@TimerRedPacketDialogActivity, list, true,
                    GetRewardApi.parseRewardData(rewardResult)).apply {
                    setOnDismissListener { finish() }
                }.show()
            }
            if (rewardGranted) {
                refreshPendant()
                if (list == null || isFinishing) finish()
            }
        }
    }

    private fun refreshPendant() {
        TimerTaskFetcher.requestTimerTaskInfo(object : ResultCallback2<TimerTaskModel> {
            override fun onSuccess(result: TimerTaskModel) {
                AuthEventBus.getInstance().post(TimerPendantState().apply {
                    progress = result.videoViewingDuration
                    limit = result.residualTaskCount
                })
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                Logger.d("TimerRedPacketDialog", "refresh timer task failed, $errorCode $errorMsg")
            }
        })
    }

    companion object {
        private const val KEY_MODEL = "timer_task_model"
        private const val TASK_KEY = "timer_redpack"

        @JvmStatic
        fun start(activity: Activity, model: TimerTaskModel) {
            val intent = Intent(activity, TimerRedPacketDialogActivity::class.java)
            intent.putExtra(KEY_MODEL, model)
            activity.startActivity(intent)
        }
    }
}
