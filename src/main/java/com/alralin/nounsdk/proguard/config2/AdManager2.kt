/*
 * Gates and launches full-screen and banner ads through the LuckyCat ad config and reports their
 * load events via PageEvents. Each show method runs its checks in order: the ad switch, then the
 * rit id lookup; screen ads also check probability, daily quota and a host interception hook. Each
 * failed check reports an error code to the caller and clears that ad type's running flag. When
 * every check passes, a private listener wraps the caller's callback, forwards results and reports
 * load time measured from elapsedRealtime. The two running flags are the only state shared across
 * calls.
 */
package com.alralin.nounsdk.proguard.config2

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.adcontrol.RitMapStore
import com.alralin.nounsdk.proguard.adcontrol.ScreenAdQuota
import com.alralin.nounsdk.proguard.event2.PageEvents
import kotlin.random.Random

object AdManager2 {
    /**
     * Set at the start of showScreenAd and cleared on every return path, so a call made while it
     * is true returns without ever invoking the callback.
     */
    private var screenAdRunning: Boolean = false
    private var bannerAdRunning: Boolean = false

    /**
     * Failures come back through callback.onError: -1 switch off, -2 no rit id, -3 bad
     * probability, empty quota or missed draw, and -5 intercepted by the host. Later, -4 comes
     * from the listener when the ad itself fails.
     */
    fun showScreenAd(activity: Activity, callback: ConfigListener, scene: String?) {
        // Check if already running
        if (screenAdRunning) {
            return
        }
        screenAdRunning = true

        val adIsOpen = ExperimentConfig.AdSwitchConfig.isScreenAdEnabled()
        if (!adIsOpen) {
            callback.onError(-1, "close")
            screenAdRunning = false
            return
        }

        // Declared var because the debug switch below may replace it.
        var taskKey = RitMapStore.getRitId("task_key_screen")
        if (taskKey.isNullOrEmpty()) {
            callback.onError(-2, "no rit")
            screenAdRunning = false
            return
        }

        val showProbability = ScreenAdQuota.getShowProbability()
        val dailyAmount = ScreenAdQuota.getDailyAmount()
        Logger.i("LuckyCatAdManager", "probability $showProbability, amount $dailyAmount")

        // The probability is treated as a percentage, so it must lie in 0..100 before it is
        // compared with the draw.
        if (showProbability < 0 || showProbability > 100) {
            callback.onError(-3, "probability error $showProbability")
            screenAdRunning = false
            return
        }

        if (dailyAmount <= 0) {
            callback.onError(-3, "amount is full")
            screenAdRunning = false
            return
        }

        // nextInt(1, 100) yields 1..99. With probability 30, draws 1–30 proceed and 31–99 end as
        // "not hit". A probability of 0 never proceeds.
        val randomValue = Random.nextInt(1, 100)
        if (randomValue > showProbability) {
            callback.onError(-3, "not hit")
            screenAdRunning = false
            return
        }

        // Reported before the interception check, so intercepted attempts are counted here too.
        PageEvents.reportAdIntercept(scene ?: "")

        // The host can veto the ad. reportAdInterceptResult is sent only when it does.
        val interceptResult = LuckyCatConfigManager.getInstance().commonAdConfig.onInterceptScreenAd()
        if (interceptResult) {
            screenAdRunning = false
            callback.onError(-5, "onInterceptScreenAd true")
            PageEvents.reportAdInterceptResult(scene ?: "")
            return
        }

        val appSettings = LuckyCatConfigManager.getInstance().debugSettings
        // Only a Boolean true enables the override; a missing, null or non-Boolean value becomes
        // false.
        val switchApp = appSettings?.get("switch_app") as? Boolean ?: false
        if (switchApp) {
            taskKey = "950127057"
        }

        // Captured before the load is reported and handed to the listener, which subtracts it to
        // get the load cost.
        val startTime = SystemClock.elapsedRealtime()
        PageEvents.reportAdLoad(scene ?: "", "screen")

        val adConfig = LuckyCatConfigManager.getInstance().adConfig
        adConfig?.startScreenAd(activity, taskKey, ScreenAdListener(callback, scene, startTime))

        // Cleared as soon as startScreenAd returns, not from any listener callback.
        screenAdRunning = false
    }

    fun showBannerAd(activity: Activity, callback: IBannerAdCallback, scene: String?) {
        // 状态检查：防止重复调用
        if (bannerAdRunning) {
            return
        }
        bannerAdRunning = true

        // 开关检查
        val adSwitchConfig = ExperimentConfig.AdSwitchConfig
        val bannerAdOpen = adSwitchConfig.isBannerAdEnabled()

        if (!bannerAdOpen) {
            callback.onLoadFail(-1, "close")
            bannerAdRunning = false
            return
        }

        // 获取配置的Banner广告ID
        var bannerAdId = RitMapStore.getRitId("task_key_banner")

        // 验证广告ID有效性
        if (TextUtils.isEmpty(bannerAdId)) {
            callback.onLoadFail(-2, "no rit")
            bannerAdRunning = false
            return
        }

        // 调试模式处理
        val configManager = LuckyCatConfigManager.getInstance()
        val debugSettings = configManager.debugSettings
        // Comparing the untyped value with true matches only a Boolean true.
        if (debugSettings?.get("switch_app") == true) {
            bannerAdId = "950127055" // 调试用广告ID
        }

        // 开始广告加载
        val loadStartTime = SystemClock.elapsedRealtime()
        PageEvents.reportAdLoad(scene ?: "", "banner")

        // 创建广告回调适配器
        val bannerCallback = BannerAdListener(callback, scene, loadStartTime)

        // 获取广告配置并开始加载
        val adConfig = LuckyCatConfigManager.getInstance().adConfig
        adConfig?.startBannerAd(activity, bannerAdId, bannerCallback)

        bannerAdRunning = false
    }

    /**
     * Passes all five callbacks through unchanged. Only onRenderSuccess adds a load-result report;
     * load and render failures are forwarded without one.
     */
    private class BannerAdListener(
        private val callback: IBannerAdCallback,
        private val scene: String?,
        private val loadStartTime: Long
    ) : IBannerAdCallback {
        override fun onLoadSuccess() {
            this.callback.onLoadSuccess()
        }

        override fun onLoadFail(code: Int, message: String) {
            this.callback.onLoadFail(code, message)
        }

        override fun onRenderSuccess(view: View) {
            this.callback.onRenderSuccess(view)

            val loadEndTime = SystemClock.elapsedRealtime()
            // For example, a start of 10000 ms and a render at 10850 ms give a cost of 850 ms.
            val loadCost = loadEndTime - loadStartTime
            PageEvents.reportAdLoadResult(scene, true, loadCost, "banner")
        }

        override fun onRenderFail(code: Int) {
            this.callback.onRenderFail(code)
        }

        override fun onDislikeSelect() {
            this.callback.onDislikeSelect()
        }
    }

    /**
     * Maps ad events onto ConfigListener: load success becomes onStart, show becomes onSuccess,
     * close becomes onFinish, and fail becomes onError(-4, …).
     */
    private class ScreenAdListener(
        private val callback: ConfigListener,
        private val scene: String?,
        private val loadStartTime: Long
    ) : IScreenAdCallback {
        override fun onLoadSuccess() {
            callback.onStart()
            // Daily quota is spent when the ad loads, not when it is shown or closed.
            ScreenAdQuota.consumeDailyAmount()
            PageEvents.reportAdLoadResult(scene, true, SystemClock.elapsedRealtime() - loadStartTime, "screen")
        }

        override fun onFail(code: Int, msg: String) {
            // Code and message are joined with no separator, so 500 and "timeout" become
            // "500timeout".
            callback.onError(-4, "$code$msg")
        }

        override fun onAdShow() {
            callback.onSuccess()
            Logger.i("LuckyCatAdManager", "onAdShow")
        }

        override fun onAdClose() {
            callback.onFinish()
            Logger.i("LuckyCatAdManager", "onAdClose")
        }
    }
}
