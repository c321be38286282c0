package com.calvetec

import android.app.Activity
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.kwad.sdk.api.KsAdSDK
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService
import com.ss.union.game.sdk.ad.ad_mediation.MediationAdManager
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd
import com.ss.union.game.sdk.ad.client_bidding.adapter.CBConfigAdapter
import com.ss.union.game.sdk.ad.client_bidding.adapter.CBRewardAdapter
import com.ss.union.game.sdk.ad.client_bidding.config.ConfigManager2
import com.ss.union.game.sdk.ad.diy.e.DiyAdContext
import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo
import com.ss.union.game.sdk.ad.diy.interstitial.b.AbsDiyInterstitialShower
import com.ss.union.game.sdk.ad.diy.interstitial.ui.DIYInterstitialFullAdPortraitActivity
import com.ss.union.game.sdk.ad.diy.DiyAdShower
import com.ss.union.game.sdk.ad.diy.e.DiyAdLaunchParams
import com.ss.union.game.sdk.ad.diy.reward.ui.DIYRewardVideoAdPortraitActivity
import com.ss.union.game.sdk.ad.opt.ad.AdBase
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward
import com.ss.union.game.sdk.ad.opt.callback.RewardAdCallback
import com.ss.union.game.sdk.common.service_config.AdComponentConfig
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig
import com.ss.union.game.sdk.core.LGSDKCore
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback
import com.qq.e.comm.StandInAd
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/**
 * The ohayoo game SDK as a host game calls it, against the stand-in ad SDKs and server: init runs its steps to the
 * callback (config from the server), GroMore's reward video and splash show with their eCPM, client bidding over the
 * GDT and Kuaishou stand-ins keeps the highest eCPM and tells winner and losers; and the rules under them.
 */
@RunWith(RobolectricTestRunner::class)
class UnionSdkTest {

    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The ad actions reported for an ad type, in order. */
    private fun adActions(adType: String): List<String> =
        appLogEvents().map { it.getJSONObject("params") }.filter { it.optString("unit_ad_type") == adType }.map { it.optString("ad_action") }

    @Test
    fun initMediationAndClientBiddingRunFromLGSDKCore() {
        StandIn.server
        val activity = host()
        val init = mutableListOf<String>()
        LGSDKCore.init(activity, object : LGSdkInitCallback {
            override fun onInitSuccess(did: String?, iid: String?, ssid: String?, uuid: String?) { init += "ok $did $iid" }
            override fun onInitFailed(code: Int, message: String?) { init += "fail $code $message" }
        })
        assertTrue("init callback: $init", idleUntil(30) { init.isNotEmpty() })
        assertTrue(init.toString(), init[0].startsWith("ok ") && init[0].split(" ").all { it.isNotEmpty() })
        assertTrue(LGSDKCore.isSdkInitSuccess())
        assertTrue(StandIn.server.requests().any { it.contains("/game_sdk/light_game/distribution/config") })
        assertEquals(3, LGSDKCore.getEmpowerService().eachEpisodeReward)
        assertFalse(SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled)

        // a reward video through GroMore: loaded, shown, rewarded, with its eCPM
        val service: LGMediationAdService = MediationAdManager.getInstance()
        var reward: LGMediationAdRewardVideoAd? = null
        val events = mutableListOf<String>()
        service.loadRewardAd(activity, LGMediationAdRewardVideoAdDTO().apply {
            context = activity; codeID = "102002"; rewardName = "coin"; rewardAmount = 10
        }, object : LGMediationAdService.MediationRewardVideoAdListener {
            override fun onError(code: Int, message: String?) { events += "error $code $message" }
            override fun onRewardVideoAdLoad(ad: LGMediationAdRewardVideoAd) {}
            override fun onRewardVideoCached(ad: LGMediationAdRewardVideoAd) { reward = ad }
        })
        assertTrue("reward load: $events", idleUntil(10) { reward != null || events.isNotEmpty() } && reward != null)
        reward!!.setInteractionCallback(object : LGMediationAdRewardVideoAd.InteractionCallback {
            override fun onRewardedAdShow(adInfo: String?) { events += "show $adInfo" }
            override fun onRewardedAdShowFail(code: Int, message: String?) { events += "showFail $code" }
            override fun onRewardClick() { events += "click" }
            override fun onRewardedAdClosed() { events += "close" }
            override fun onVideoComplete() { events += "complete" }
            override fun onVideoError() { events += "videoError" }
            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Float, rewardName: String?) { events += "reward $rewardVerify" }
            override fun onSkippedVideo() { events += "skip" }
        })
        reward!!.showRewardAd(activity)
        assertTrue("reward show: $events", idleUntil(10) { events.any { it.startsWith("show ") } })
        val shown = JSONObject(events.first { it.startsWith("show ") }.removePrefix("show "))
        assertTrue(shown.toString(), shown.optString("ecpm").toInt() > 0)
        assertEquals("102002", shown.optString("slotID"))
        val actions = adActions("reward")
        assertEquals(actions.toString(), 1, actions.count { it == "ohayoo_ad_show" })
        assertTrue(actions.toString(), "ohayoo_ad_show_success" in actions)

        // the splash: shown over the activity, then dismissed at its end
        var splash: LGMediationAdSplashAd? = null
        val splashEvents = mutableListOf<String>()
        service.loadSplashAd(activity, LGMediationAdSplashAdDTO().apply { context = activity; codeID = "102006"; timeOut = 3000 },
            object : LGMediationAdService.MediationSplashAdListener {
                override fun onError(code: Int, message: String?) { splashEvents += "error $code" }
                override fun onTimeout() { splashEvents += "timeout" }
                override fun onSplashAdLoad(ad: LGMediationAdSplashAd) { splash = ad }
            })
        assertTrue("splash load: $splashEvents", idleUntil(10) { splash != null || splashEvents.isNotEmpty() } && splash != null)
        splash!!.setInteractionCallback(object : LGMediationAdSplashAd.InteractionCallback {
            override fun onAdShow() { splashEvents += "show" }
            override fun onAdShowFail(code: Int, message: String?) { splashEvents += "showFail $code" }
            override fun onAdClicked() { splashEvents += "click" }
            override fun onAdSkip() { splashEvents += "skip" }
            override fun onAdDismiss() { splashEvents += "dismiss" }
        })
        splash!!.showSplashAd(activity)
        assertTrue("splash show: $splashEvents", idleUntil(10) { "show" in splashEvents })
        assertTrue(splash!!.ecpm.preEcpm.toInt() > 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue("splash end: $splashEvents", "dismiss" in splashEvents || "skip" in splashEvents)

        // client bidding: the init parsed the bidding config; GroMore initialises the custom network, then loads its
        // slot: the GDT and Kuaishou rits load together, the highest eCPM is the bid, the others are told they lost
        val config = CBConfigAdapter()
        config.initializeADN(activity, null, null)
        assertTrue(idleUntil(5) { config.isInitSuccess })
        idleUntil(2) { false }
        assertEquals(3, ConfigManager2.getRits("cb_reward").size)
        val adapter = CBRewardAdapter()
        adapter.load(activity, GMAdSlotRewardVideo.Builder().setRewardName("coin").setRewardAmount(5).build(),
            GMCustomServiceConfig("cb_reward", 1))
        assertTrue("bidding: ${adapter.loadError}", idleUntil(10) { adapter.isLoaded || adapter.loadError != null } && adapter.isLoaded)
        val prices = mapOf("7001" to StandInAd.ecpmOf("7001"), "7002" to StandInAd.ecpmOf("7002"), "8001" to KsAdSDK.ecpmOf(8001L))
        val best = prices.maxByOrNull { it.value }!!
        assertEquals(best.value.toDouble(), adapter.bidPrice, 0.0)
        adapter.receiveBidResult(true, best.value.toDouble(), 0, null)
        idleUntil(3) { false }
        val notices = StandInAd.NOTICES + KsAdSDK.NOTICES
        assertEquals(notices.toString(), 1, notices.count { it.startsWith("win ${best.key} ") })
        assertEquals(notices.toString(), 2, notices.count { it.startsWith("loss ") })

        // preload timing: the cache check reloads an ad that is not ready, every min seconds (30), and after three
        // failed loads waits one increment (30) more (a load within a second of real time of the last is a repeat)
        val loads = mutableListOf<Long>()
        val start = android.os.SystemClock.uptimeMillis()
        val ad = object : AdBase<LGOptMediationAdRequestReward, RewardAdCallback>("timer_rit") {
            override fun isReady() = false
            override fun getAdType() = "reward"
            override fun doLoad(codeId: String, activity: Activity, listener: AdLoadListener) {
                loads += (android.os.SystemClock.uptimeMillis() - start) / 1000
                listener.onFailure(-1, "no fill")
            }
            override fun doShow(codeId: String, request: LGOptMediationAdRequestReward, outCallback: RewardAdCallback) {}
        }
        ad.startStatusCheck()
        repeat(130) {
            if (it % 30 == 28) Thread.sleep(1100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertEquals(loads.toString(), listOf(0L, 30L, 60L, 120L), loads)
    }

    @Test
    fun diyFallbackAdsCountDownAndClose() {
        StandIn.server
        val host = host()
        com.ss.union.game.sdk.common.util.GlobalApplicationUtils.init(host)
        val events = mutableListOf<String>()
        fun view(page: Activity, name: String) =
            page.findViewById<android.view.View>(page.resources.getIdentifier(name, "id", page.packageName))

        // the interstitial: its material from the server, a 30 s countdown, the close button after 5 s skips the ad
        DiyAdShower.showInterstitialAd(host, object : AbsDiyInterstitialShower.ShowListener {
            override fun onShowSuccess(params: DiyAdContext?, info: DiyAdInfo?) { events += "show" }
            override fun onFeedbackSelected(params: DiyAdContext?, info: DiyAdInfo?, reason: String?) { events += "feedback" }
            override fun onShowFail(params: DiyAdContext?, info: DiyAdInfo?, code: Int, msg: String?) { events += "fail $code $msg" }
            override fun onAdClick(params: DiyAdContext?, info: DiyAdInfo?) { events += "click" }
            override fun onAdClose(params: DiyAdContext?, info: DiyAdInfo?) { events += "close" }
            override fun onAdSkip(params: DiyAdContext?, info: DiyAdInfo?) { events += "skip" }
        })
        var started: android.content.Intent? = null
        assertTrue("interstitial: $events", idleUntil(10) { started = shadowOf(host).nextStartedActivity; started != null || events.isNotEmpty() } && started != null)
        val page = open(DIYInterstitialFullAdPortraitActivity::class.java, started!!)
        val countDown = view(page, "lg_diy_ad_interstitial_full_portrait_count_down") as android.widget.TextView
        val close = view(page, "lg_diy_ad_interstitial_full_portrait_close")
        assertEquals("30s", countDown.text.toString())
        assertFalse(close.isShown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(countDown.text.toString(), countDown.text.toString() in listOf("27s", "28s"))
        assertFalse(close.isShown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(close.isShown)
        assertTrue(shownTexts(page.window.decorView).containsAll(listOf("Calvetec 小游戏", "4.5")))
        close.performClick()
        assertTrue(page.isFinishing)
        assertTrue(events.toString(), idleUntil(2) { "skip" in events })

        // the reward video: the reward is granted when its countdown ends, then the close button closes the page
        val rewardEvents = mutableListOf<String>()
        DiyAdShower.showRewardAd(host, object : com.ss.union.game.sdk.ad.diy.reward.show.AbsDIYRewardAdShow.ShowListener {
            override fun onShow(p: DiyAdLaunchParams?, ad: DiyAdInfo?) { rewardEvents += "show" }
            override fun onShowFailed(p: DiyAdLaunchParams?, ad: DiyAdInfo?, code: Int, message: String?) { rewardEvents += "fail $code $message" }
            override fun onFeedbackSelect(p: DiyAdLaunchParams?, ad: DiyAdInfo?, message: String?) { rewardEvents += "feedback" }
            override fun onAdClick(p: DiyAdLaunchParams?, ad: DiyAdInfo?) { rewardEvents += "click" }
            override fun onAdClose(p: DiyAdLaunchParams?, ad: DiyAdInfo?) { rewardEvents += "close" }
            override fun onRewardVerify(p: DiyAdLaunchParams?, ad: DiyAdInfo?) { rewardEvents += "reward" }
            override fun onAdSkip(p: DiyAdLaunchParams?, ad: DiyAdInfo?) { rewardEvents += "skip" }
        })
        started = null
        assertTrue("reward: $rewardEvents", idleUntil(10) { started = shadowOf(host).nextStartedActivity; started != null || rewardEvents.isNotEmpty() } && started != null)
        val rewardPage = open(DIYRewardVideoAdPortraitActivity::class.java, started!!)
        val rewardCountDown = view(rewardPage, "lg_diy_ad_reward_portrait_count_down") as android.widget.TextView
        assertTrue(rewardCountDown.text.toString(), rewardCountDown.text.startsWith("30s"))
        assertFalse("reward" in rewardEvents)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(rewardEvents.toString(), "reward" in rewardEvents)
        view(rewardPage, "lg_diy_ad_reward_portrait_close").performClick()
        assertTrue(rewardPage.isFinishing)
    }

    @Test
    fun rules() {
        // config parsing and kill switches: the ad part of service_config switches networks off
        val ads = AdComponentConfig()
        ads.parse(JSONObject("""{"gromore_disabled":true,"ksad_disabled":true}"""))
        assertTrue(ads.groMoreDisabled && ads.ksAdDisabled)
        assertFalse(ads.gdtMobDisabled)

        // bidding choice: with no rits configured for a slot the load fails, no bid is made
        val none = CBRewardAdapter()
        none.load(host(), GMAdSlotRewardVideo.Builder().build(), GMCustomServiceConfig("unknown_slot", 1))
        idleUntil(3) { none.loadError != null }
        assertNotNull(none.loadError)
        assertFalse(none.isLoaded)

    }
}
