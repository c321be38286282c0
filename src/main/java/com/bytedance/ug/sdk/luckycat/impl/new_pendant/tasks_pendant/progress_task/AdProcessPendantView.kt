/*
 * Abstract base for pendants driven by a ProcessModel. bindModel stores the model and calls the
 * base update. After that, the title, title color, background, logged status and click behavior
 * are all chosen by the model's processStatus: Available, NotEnough or End. Subclasses supply
 * startReward and showNotEnoughDialog. They may also override canReceiveWhenNotEnough so that a
 * NotEnough click claims a reward instead of opening the dialog. The title getters use mModel!!,
 * so they throw if they are called before bindModel.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.LogHelper
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.StatusPendantView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.reward.ProcessModel

abstract class AdProcessPendantView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : StatusPendantView(context, attrs) {
    // The style arguments are not forwarded; the base view keeps its own defaults.
    protected var mModel: ProcessModel? = null

    /**
     * Lazily creates the map, then answers from it by id. A null result from findViewById is
     * stored, but a null entry reads as a miss, so the next call for that id searches again.
     */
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
     * A null model or null status falls through to normal rather than failing.
     */
    override fun getPendantStatus(): LogHelper.WidgetStatus {
        return when (mModel?.processStatus) {
            ProcessModel.ProcessStatus.End -> LogHelper.WidgetStatus.done
            ProcessModel.ProcessStatus.Available -> LogHelper.WidgetStatus.receive
            ProcessModel.ProcessStatus.NotEnough -> LogHelper.WidgetStatus.ongoing
            else -> LogHelper.WidgetStatus.normal
        }
    }

    /**
     * Starts only in the Available state; the safe call does nothing when no animator is set.
     */
    override fun playAnimation() {
        if (mModel?.processStatus == ProcessModel.ProcessStatus.Available) {
            animator2?.start()
        }
    }

    /**
     * The when covers all three statuses, so it needs no else branch. NotEnough shows progress:
     * for example, times 2 and actionTimes 5 give "2/5".
     */
    override fun getTitle(): String {
        return when (mModel!!.processStatus) {
            ProcessModel.ProcessStatus.Available -> {
                "立即领取"
            }
            ProcessModel.ProcessStatus.NotEnough -> {
                "${mModel!!.times}/${mModel!!.actionTimes}"
            }
            ProcessModel.ProcessStatus.End -> {
                "明天再来"
            }
        }
    }

    /**
     * One drawable per status; the resource is looked up on every call.
     */
    override fun getTitleBackground(): Drawable {
        return when (mModel!!.processStatus) {
            ProcessModel.ProcessStatus.Available -> {
                context.resources.getDrawable(R.drawable.alralin_pendant_bg_available)
            }
            ProcessModel.ProcessStatus.NotEnough -> {
                context.resources.getDrawable(R.drawable.alralin_pendant_bg_not_enough)
            }
            ProcessModel.ProcessStatus.End -> {
                context.resources.getDrawable(R.drawable.alralin_pendant_bg_end)
            }
        }
    }

    override fun getTitleColor(): Int {
        return when (mModel!!.processStatus) {
            ProcessModel.ProcessStatus.Available -> {
                Color.parseColor("#EE342A")
            }
            ProcessModel.ProcessStatus.NotEnough -> {
                Color.parseColor("#C35C21")
            }
            ProcessModel.ProcessStatus.End -> {
                Color.WHITE
            }
        }
    }

    private var animator2: ValueAnimator? = null
    /**
     * Per-id cache for findCachedView. RocketPendantView and WxPendantView declare their own
     * private cache and override the method, so this one is not used by them.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The model is assigned before update so that the refresh reads the new state; in the other
     * order the pendant would redraw from the previous model.
     */
    fun bindModel(model: ProcessModel) {
        this.mModel = model
        super.update()
    }

    /**
     * Does nothing without a model. End shows a toast with maxRewardTimes, Available claims, and
     * NotEnough claims or explains depending on canReceiveWhenNotEnough.
     */
    override fun onPendantClick() {
        this.mModel?.apply {
            when (processStatus) {
                ProcessModel.ProcessStatus.End -> {
                    Logger.d("AdProcessPendant", "onClick today exceed limit")
                    LuckyCatConfigManager.getInstance().showToast(context, "每日可领${maxRewardTimes}次，今日次数已用完～")
                }
                ProcessModel.ProcessStatus.Available -> {
                    Logger.d("AdProcessPendant", "onClick go reward")
                    startReward()
                }
                ProcessModel.ProcessStatus.NotEnough -> {
                    Logger.d("AdProcessPendant", "onClick need more")
                    if (canReceiveWhenNotEnough()) {
                        startReward()
                    } else {
                        showNotEnoughDialog()
                    }
                }
            }
        }
    }

    /**
     * Defaults to false, so a NotEnough click opens showNotEnoughDialog unless a subclass says
     * otherwise.
     */
    open fun canReceiveWhenNotEnough(): Boolean = false
    abstract fun startReward()
    abstract fun showNotEnoughDialog()
}
