package com.alralin.nounsdk.core.view.detail

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.ViewGroup

import com.alralin.nounsdk.core.base.BaseLifecycleDialog
import com.alralin.nounsdk.proguard.monitor.EventReporter

import org.json.JSONObject

class DramaUnlockDialog : BaseLifecycleDialog<DramaUnlockViewModel>() {

    companion object

    /**
     * 弹窗内容布局
     */
    private lateinit var contentLayout: ViewGroup

    private var unlockedReward = false

    override fun show() {
        super.show()
        viewModel.queryRewardProgress()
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
        contentLayout.scaleX = 0f
        contentLayout.scaleY = 0f

        // SCALE_X SCALE_Y 共享属性动画配置
        val scaleValues = arrayOf(
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.55f, 1.19f),
            Keyframe.ofFloat(0.775f, 1.05f),
            Keyframe.ofFloat(1f, 1.09f),
        )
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
