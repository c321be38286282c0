package com.alralin.nounsdk.proguard.overlay

import android.app.Activity
import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager

/**
 * 开屏广告 Overlay 层叠工具类。
 *
 * 将开屏广告视图直接挂载到宿主 Activity 的 `WindowManager` 中，覆盖在页面之上；
 * 不再需要时再从 `WindowManager` 中移除。
 */
object SplashOverlayHelper {

    /**
     * 将广告视图挂载进宿主 Activity 的 WindowManager。
     *
     * @param hostActivity 宿主 Activity，用于获取 WindowManager 引用。
     * @param splashAdView 要挂载的广告视图实例。
     * @return `true` 表示挂载成功；`false` 表示 Activity 已结束或已销毁，或挂载失败。
     */
    fun addOverlay(hostActivity: Activity, splashAdView: View): Boolean {
        // A finishing or destroyed Activity can no longer take a new window, so the call returns
        // false early.
        if (hostActivity.isFinishing || hostActivity.isDestroyed) return false

        val lp = WindowManager.LayoutParams().apply {
            // 透明背景
            format = PixelFormat.TRANSLUCENT

            // 窗口类型：普通应用窗口，附着在宿主 Activity 之上
            type = WindowManager.LayoutParams.TYPE_APPLICATION

            // 全屏显示，铺满整个窗口
            flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }

        // addView can throw, for example when the view is already attached, and every such failure
        // is reported as false instead.
        return try {
            val wm = hostActivity
                .windowManager
            wm.addView(splashAdView, lp)
            true
        } catch (e: Throwable) {
            // 挂载失败时不抛异常，直接返回 false
            false
        }
    }

    /**
     * 将广告视图从宿主 Activity 的 WindowManager 中移除。
     *
     * @param hostActivity 宿主 Activity，用于获取 WindowManager 引用。
     * @param splashAdView 要移除的广告视图引用
     */
    fun removeOverlay(hostActivity: Activity, splashAdView: View) {
        try {
            // 仅当该视图已挂载（存在父节点）时才移除
            if (splashAdView.parent != null) {
                hostActivity.windowManager.removeView(splashAdView)
            }
        } catch (e: Throwable) { }
    }
}
