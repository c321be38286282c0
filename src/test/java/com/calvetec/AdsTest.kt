package com.calvetec

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import com.alralin.nounsdk.api.EcpmInfo
import com.alralin.nounsdk.api.IEcpmCallback
import com.alralin.nounsdk.api.ISplashAdCallback
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.core.ad.splash.SplashAdContainerActivity
import com.alralin.nounsdk.proguard.adcallback.AdConfigManager
import com.alralin.nounsdk.proguard.adcallback.AdType2
import com.alralin.nounsdk.proguard.adcontrol.ScreenAdQuota
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.monitor.ActivityTracker
import com.alralin.nounsdk.proguard.settings2.NounSettingsManager
import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The app's ads against the stand-in ad SDK and server: the cold-start splash through INounService (not at the very
 * first launch, and within the start's time budget), the hot-start splash after a long enough background only, the
 * reward video (preloaded, shown, reward verified, eCPM to the host, events to the server), banner, full-screen and
 * feed ads through the reward SDK's ad config, and the server's show_config rules (retry, preload, screen-ad quota).
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    private val events = mutableListOf<String>()

    private fun splashCallback() = object : ISplashAdCallback {
        override fun onShow() { events += "show" }
        override fun onClick() { events += "click" }
        override fun onClose(reason: Int) { events += "close $reason" }
        override fun onFail(reason: Int) { events += "fail $reason" }
    }

    private fun latestAdView(tag: String): View? =
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.window?.decorView?.findViewWithTag(tag)

    private fun serverEvents() = StandIn.server.requests().count { it.endsWith("/reward/customer/event") }

    @Test
    fun theAppsAdsShowPayAndReportTheirEcpm() {
        var splashHost: org.robolectric.android.controller.ActivityController<Activity>? = null
        var splashActivity: Activity? = null
        val home = startHome {
            splashActivity = ActivityTracker.getTopActivity()
            // the cold start asks for its splash ad: the very first launch gets none, a later one gets it at once
            assertTrue("the app's settings arrive", idleUntil(5) { NounSettingsManager.settings.adConfigList.splashAdConfig.rit.isNotEmpty() })
            splashHost = Robolectric.buildActivity(Activity::class.java).setup()
            val service = NounSDK.nounService()!!
            service.loadSplashAd(splashHost!!.get(), splashCallback())
            assertEquals(listOf("fail ${ISplashAdCallback.REASON_FAIL_FIRST_LAUNCH}"), events)
            events.clear()
            service.loadSplashAd(splashHost!!.get(), splashCallback())
            assertTrue("the splash ad shows", idleUntil(5) { latestAdView("ad_body") != null })
            latestAdView("ad_body")!!.performClick()
            latestAdView("ad_close")!!.performClick()
            idleUntil(1) { false }
            assertEquals(listOf("show", "click", "close ${ISplashAdCallback.REASON_CLOSE_SKIP}"), events)
        }
        splashHost!!.pause().stop().destroy()
        // the finished SplashActivity stops, as it would on a device
        val instrumentation = android.app.Instrumentation()
        assertTrue(splashActivity is SplashActivity)
        instrumentation.callActivityOnStop(splashActivity)
        val service = NounSDK.nounService()!!

        // asked too late in the start (after timeout_total): no splash
        events.clear()
        service.loadSplashAd(home, splashCallback())
        assertEquals(listOf("fail ${ISplashAdCallback.REASON_FAIL_TIMEOUT}"), events)

        // the reward video: preloaded, then shown from the cache; its reward is verified and its eCPM reaches the host
        val ecpms = mutableListOf<EcpmInfo>()
        service.registerEcpmCallback(object : IEcpmCallback {
            override fun onEcpm(ecpmInfo: EcpmInfo) { ecpms += ecpmInfo }
        })
        val adConfig = LuckyCatConfigManager.getInstance().adConfig!!
        val rewards = mutableListOf<String>()
        val rewardCallback = object : IRewardVideoAdCallback {
            override fun onRewardSuccess(rewardData: RewardData) { rewards += "${rewardData.resultCode} ${rewardData.hitCache}" }
            override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) { rewards += "fail $errorCode $sdkErrorCode" }
        }
        adConfig.loadExcitingVideoAd(home, "102002", rewardCallback)
        assertTrue(idleUntil(5) { rewards.isNotEmpty() })
        assertEquals(listOf("1 false"), rewards)
        rewards.clear()
        val eventsBefore = serverEvents()
        adConfig.startExcitingVideoAdV2(home, "102002", rewardCallback)
        assertTrue("the reward video shows", idleUntil(5) { latestAdView("ad_close") != null })
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS)
        latestAdView("ad_close")!!.performClick()
        idleUntil(2) { false }
        assertEquals("loaded from the cache, shown, played, verified, closed",
            listOf("1 true", "3 true", "5 true", "2 true", "7 true"), rewards)
        assertEquals(1, ecpms.size)
        assertEquals("102002", ecpms[0].slotId)
        assertTrue(ecpms[0].ecpm.toDouble() > 0)
        assertTrue("request, show and reward are reported", idleUntil(10) { serverEvents() - eventsBefore >= 3 })

        // an unknown slot loads nothing and the video is not retried for that
        rewards.clear()
        adConfig.startExcitingVideoAdV2(home, "no_such_slot", rewardCallback)
        assertTrue(idleUntil(5) { rewards.isNotEmpty() })
        idleUntil(1) { false }
        assertEquals(listOf("fail 80000 20004"), rewards)

        // banner, full-screen and feed ads
        val banner = mutableListOf<String>()
        var bannerView: View? = null
        adConfig.startBannerAd(home, "102001", object : IBannerAdCallback {
            override fun onLoadSuccess() { banner += "loaded" }
            override fun onLoadFail(code: Int, msg: String) { banner += "fail $code" }
            override fun onRenderSuccess(view: View) { banner += "rendered"; bannerView = view }
            override fun onRenderFail(code: Int) { banner += "render fail $code" }
            override fun onDislikeSelect() { banner += "dislike" }
        })
        assertTrue(idleUntil(5) { bannerView != null })
        assertEquals(listOf("loaded", "rendered"), banner)
        adConfig.startBannerAd(home, "no_such_slot", object : IBannerAdCallback {
            override fun onLoadSuccess() { banner += "loaded" }
            override fun onLoadFail(code: Int, msg: String) { banner += "fail $code" }
            override fun onRenderSuccess(view: View) { banner += "rendered" }
            override fun onRenderFail(code: Int) { banner += "render fail $code" }
            override fun onDislikeSelect() { banner += "dislike" }
        })
        assertTrue(idleUntil(5) { banner.size == 3 })
        assertEquals("fail 20004", banner[2])

        val screen = mutableListOf<String>()
        adConfig.startScreenAd(home, "102004", object : IScreenAdCallback {
            override fun onAdShow() { screen += "show" }
            override fun onAdClose() { screen += "close" }
            override fun onLoadSuccess() { screen += "loaded" }
            override fun onFail(code: Int, msg: String) { screen += "fail $code" }
        })
        assertTrue("the full-screen ad shows", idleUntil(5) { latestAdView("ad_close") != null })
        latestAdView("ad_close")!!.performClick()
        idleUntil(1) { false }
        assertEquals(listOf("loaded", "show", "close"), screen)

        val feed = mutableListOf<String>()
        var feedView: View? = null
        val feedCallback = object : INativeExpressAdCallback {
            override fun onAdRendered(adView: View) { feed += "rendered"; feedView = adView }
            override fun onAdRenderError(code: Int, msg: String?) { feed += "render fail $code" }
            override fun onAdClick() { feed += "click" }
            override fun onAdShow() { feed += "show" }
            override fun onAdClosed() { feed += "closed" }
            override fun onAdLoadError(code: Int, msg: String?) { feed += "fail $code" }
        }
        adConfig.loadNativeExpressAd("102005", 300, 200)
        idleUntil(1) { false }
        adConfig.startNativeExpressAd(home, "102005", 300, 200, feedCallback)
        assertTrue(idleUntil(5) { feedView != null })
        home.findViewById<FrameLayout>(android.R.id.content).addView(feedView)
        idleUntil(1) { false }
        feedView!!.findViewWithTag<View>("ad_body").performClick()
        assertEquals(listOf("rendered", "show", "click"), feed)

        // the server's show_config: the reward video is retried only for the listed reasons and up to its count, a
        // wifi-only preload waits for wifi, the screen ad's probability and daily quota
        val excitation = AdConfigManager.getConfig(AdType2.EXCITATION)!!
        assertTrue(excitation.shouldRetry(0, 90044))
        assertTrue(excitation.shouldRetry(1, 90044))
        assertFalse(excitation.shouldRetry(2, 90044))
        assertFalse(excitation.shouldRetry(0, 20004))
        val express = AdConfigManager.getConfig(AdType2.EXPRESS)!!
        assertFalse(express.canPreload(false))
        assertTrue(express.canPreload(true))
        assertEquals(100L, ScreenAdQuota.getShowProbability())
        assertEquals(3L, ScreenAdQuota.getDailyAmount())
        repeat(4) { ScreenAdQuota.consumeDailyAmount() }
        assertEquals(0L, ScreenAdQuota.getDailyAmount())

        // hot start: a short absence shows nothing, one longer than hot_start_interval (300 s) opens the splash
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities()
        instrumentation.callActivityOnStop(home)
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        instrumentation.callActivityOnStart(home)
        idleUntil(2) { false }
        assertNull(org.robolectric.Shadows.shadowOf(app).nextStartedActivity)

        instrumentation.callActivityOnStop(home)
        ShadowLooper.idleMainLooper(301, TimeUnit.SECONDS)
        instrumentation.callActivityOnStart(home)
        var next: android.content.Intent? = null
        idleUntil(5) { next = org.robolectric.Shadows.shadowOf(app).nextStartedActivity; next != null }
        assertNotNull("the hot-start splash opens", next)
        val container = open(SplashAdContainerActivity::class.java, next!!)
        assertTrue("its ad shows", idleUntil(5) { latestAdView("ad_body") != null })
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertTrue("it closes at the end of the ad", idleUntil(2) { container.isFinishing })
    }
}
