/*
 * Level-up pendant on AdProcessPendantView that supplies its icon, log name and log extra, and
 * implements claiming. startReward sets isRewarding so that repeat clicks are ignored, then
 * requests an exp reward from ExpTaskRepository. On success it shows a RewardResultDialog if the
 * hosting activity is still alive, then rebinds the returned processModel to refresh the pendant.
 * Both the success and error paths clear the flag first. canReceiveWhenNotEnough stays false, so a
 * NotEnough click opens NotEnoughAdTimesDialog instead of claiming.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelUpPendantConfig
import com.bytedance.ug.sdk.luckycat.impl.dialog.RewardResultDialog
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.common.RewardCallback
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.reward.ExpReward
import com.alralin.nounsdk.proguard.reward.ExpTaskRepository
import org.json.JSONObject

class RocketPendantView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    val config: LevelUpPendantConfig
) : AdProcessPendantView(context, attrs, defStyleAttr, defStyleRes) {
    override fun bindIcon(iv: ImageView) {
        iv.setImageDrawable(context.getDrawable(R.drawable.alralin_pendant_icon_rocket))
    }

    override fun getPendantName(): String {
        return "levelup"
    }

    /**
     * Remaining actions needed. For example, actionTimes 5 and times 3 give needTimes 2.
     */
    override fun showNotEnoughDialog() {
        val needTimes = mModel!!.actionTimes - mModel!!.times
        NotEnoughAdTimesDialog(
            context,
            needTimes,
            ExperimentConfig.expMaxDisplay,
            true
        ).show()
    }

    /**
     * Negative margin of 20dp converted to pixels, pulling the icon outward.
     */
    override fun getIconMarginInPix(): Int {
        return UIUtils.dip2Px(context, -20f).toInt()
    }

    /**
     * The log extra carries the page this pendant was entered from.
     */
    override fun getPendantLogExtra(): JSONObject {
        return JSONObject().apply {
            put("show_page", config.enterFrom)
        }
    }

    /**
     * Kept separate from the base class's cache; this override uses only this map.
     */
    private var viewCache: HashMap<Int, View?>? = null
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Guard against overlapping reward requests while one is in flight.
     */
    private var isRewarding: Boolean = false
    private fun setRewarding(rewarding: Boolean) {
        isRewarding = rewarding
    }

    override fun startReward() {
        if (isRewarding) {
            return
        }

        setRewarding(true)

        ExpTaskRepository.requestExpReward(object : RewardCallback<ExpReward?> {
            override fun onSuccess(reward: ExpReward?, data: CurrentRewardData?) {
                // Cleared before the null check, so a null reward still lets the next click
                // request again.
                setRewarding(false)

                if (reward == null) {
                    return
                }

                // The dialog is skipped when no activity is found or when it is finishing or
                // destroyed, but the model below is still rebound.
                ContextUtils.getActivity(context)?.let { activity ->
                    val honeyDialogActivity: Activity? = if (
                        !activity.isDestroyed && !activity.isFinishing
                    ) {
                        activity
                    } else {
                        null
                    }

                    honeyDialogActivity?.run {
                        RewardResultDialog(
                            this,
                            listOf(Reward(reward.rewardType, reward.rewardAmount)),
                            true,
                            data,
                            "levelup_success"
                        ).show()
                    }

                }
                // Rebinding with the server's model moves the pendant to its next state, such as
                // End once the limit is hit.
                bindModel(reward.processModel)
            }

            override fun onError(code: Int, errMsg: String?) {
                setRewarding(false)

                // On failure the model is left unchanged and only a retry toast is shown.
                LuckyCatConfigManager.getInstance().showToast(context, "领取失败，请稍后重试")
            }

        })
    }
}
