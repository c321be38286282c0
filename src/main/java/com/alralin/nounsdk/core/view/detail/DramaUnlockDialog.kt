/*
 * A popup that shows the rewards of a one-time task. show() opens the dialog and asks
 * DramaUnlockViewModel for reward progress. The loading callbacks hide the content, then reveal it
 * with a scale animation and report a popup_show event. The rewardLiveData observer writes the
 * rewards as text lines. contentLayout is assigned in onCreate, so the callbacks and the animation
 * rely on onCreate having run.
 */
package com.alralin.nounsdk.core.view.detail

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alralin.nounsdk.core.base.BaseLifecycleDialog
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.monitor.EventReporter

import org.json.JSONObject

class DramaUnlockDialog(context: Context) : BaseLifecycleDialog<DramaUnlockViewModel>(context) {

    companion object

    /**
     * 弹窗内容布局
     */
    private lateinit var contentLayout: ViewGroup

    private var unlockedReward = false

    override fun setViewModel(): DramaUnlockViewModel = DramaUnlockViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.noun_dialog_drama_unlock)
        contentLayout = findViewById(R.id.noun_drama_unlock_content)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // A null result or null data is ignored. Otherwise each reward becomes one line; for
        // example, type coin with amount 10 becomes "coin +10".
        getViewModel().rewardLiveData.observe(this, Observer { result ->
            val rewards = result?.getData() ?: return@Observer
            findViewById<TextView>(R.id.noun_drama_unlock_tv_rewards).text =
                rewards.joinToString("\n") { "${it.rewardType} +${it.rewardAmount}" }
        })
    }

    override fun show() {
        // super.show() runs first so that Dialog performs onCreate on the first show, which means
        // contentLayout exists before the query posts its loading state.
        super.show()
        getViewModel().queryRewardProgress()
    }

    override fun onShowToast() {
        // do nothing
    }

    override fun onLoading() {
        contentLayout.visibility = View.GONE
    }

    override fun onLoadFinished() {
        contentLayout.visibility = View.VISIBLE
        playEntranceAnimation()
        EventReporter.trackEvent("popup_show", JSONObject().apply {
            put("popup_name", if (unlockedReward) "get_unlock_reward_popup" else "drama_unlock_popup")
        })
    }

    /**
     * 执行弹窗展示动画
     */
    private fun playEntranceAnimation() {
        // Starting at zero scale keeps the content from appearing at full size before the first
        // animation frame.
        contentLayout.scaleX = 0f
        contentLayout.scaleY = 0f

        // SCALE_X SCALE_Y 共享属性动画配置
        val scaleValues = arrayOf(
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.55f, 1.19f),
            Keyframe.ofFloat(0.775f, 1.05f),
            Keyframe.ofFloat(1f, 1.09f),
        )
        // Over 500 ms the scale reaches 1.19 at 275 ms, drops to 1.05 at about 388 ms and ends at
        // 1.09. X and Y share the same keyframes, so the content grows evenly.
        val scaleXAns = ObjectAnimator.ofPropertyValuesHolder(
            contentLayout,
            PropertyValuesHolder.ofKeyframe(View.SCALE_X, *scaleValues)
        ).setDuration(500)
        val scaleYAns = ObjectAnimator.ofPropertyValuesHolder(
            contentLayout,
            PropertyValuesHolder.ofKeyframe(View.SCALE_Y, *scaleValues)
        ).setDuration(500)

        listOf(
            scaleXAns, scaleYAns,
        ).forEach {
            it.start()
        }
    }

}
