/*
 * Shows a one-time tap guide on the wallet container of DramaCenterFragment. show measures the
 * wallet and the overlay layout on screen and ends at once if the wallet has no visible area.
 * Otherwise it places a looping animation just above the wallet, marks the fragment as showing the
 * guide, saves the shown state and sets the wallet's intercept flag. Tapping either the animation
 * or the wallet undoes this setup and ends the step.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bytedance.sdk.dp.utils.UIUtil
import com.alralin.nounsdk.proguard.reward.GuideDisplayMode
import com.alralin.nounsdk.proguard.reward.GuideEndCallback
import com.alralin.nounsdk.proguard.reward.GuideStateStore
import com.alralin.nounsdk.proguard.reward.GuideStep

/**
 * 点击引导步骤：
 *
 * - 在钱包容器上方播放点击动画，仅展示一次（`ONLY_ONCE`）
 * - 点击动画或钱包容器后关闭引导，并通过 [GuideEndCallback] 结束本步骤
 * - 钱包容器没有可见区域时直接结束
 */
class TapGuideStep internal constructor(private val fragment: DramaCenterFragment) : GuideStep() {
    /**
     * The same key that show saves as true.
     */
    override val id: String get() = GuideStateStore.key()
    override val frequency: GuideDisplayMode get() = GuideDisplayMode.ONLY_ONCE

    override fun show(activity: Activity, endCallback: GuideEndCallback) {
        val walletRect = Rect()
        val containerRect = Rect()
        fragment.guideLottieLayout.getGlobalVisibleRect(containerRect)
        fragment.walletContainer.getGlobalVisibleRect(walletRect)

        val w = walletRect.right - walletRect.left
        val h = walletRect.bottom - walletRect.top
        // An off-screen or hidden wallet leaves an empty rectangle, so the step ends without
        // drawing anything.
        if (w <= 0 || h <= 0) {
            endCallback.onStepEnd(this)
            return
        }

        val anim = LottieAnimationView(fragment.context)
        anim.setAnimation("guide_tap.json"); anim.setImageAssetsFolder("guide_tap_images")
        anim.repeatCount = LottieDrawable.INFINITE
        val lp = FrameLayout.LayoutParams(UIUtil.dp2px(80f), UIUtil.dp2px(80f))
        // The animation's left edge sits at the wallet's horizontal centre, relative to the
        // overlay. Example: wallet left 600, width 100, overlay left 0 gives a margin of 650; the
        // top edge starts 10dp above the wallet.
        lp.leftMargin = walletRect.left + (w / 2) - containerRect.left
        lp.topMargin = walletRect.top - containerRect.top - UIUtil.dp2px(10f)
        anim.layoutParams = lp

        // Ignores its argument; it reverses every change show makes, including removing the
        // wallet's click listener entirely, then ends the step.
        fun closeGuide(v: View) {
            fragment.guideLottieLayout.removeAllViews()
            fragment.walletContainer.setOnClickListener(null)
            fragment.isShown = false
            fragment.walletContainer.intercept = false
            endCallback.onStepEnd(this)
        }

        anim.setOnClickListener { closeGuide(it) }
        fragment.walletContainer.setOnClickListener { closeGuide(it) }

        // Clears earlier content so only one animation is shown.
        fragment.guideLottieLayout.removeAllViews()
        fragment.guideLottieLayout.addView(anim)
        anim.playAnimation()

        fragment.isShown = true
        // The state is saved when the guide appears, not when it is closed.
        GuideStateStore.save(GuideStateStore.key(), true)
        // 引导激活后开启钱包容器的拦截
        fragment.walletContainer.intercept = true
    }
}
