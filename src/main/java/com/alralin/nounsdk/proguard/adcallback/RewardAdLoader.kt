/*
 * Rewarded video, banner, full-screen, splash and native ad requests are checked for an activity
 * and a rit, given a request bundle, and passed to a controller or SDK provider looked up by rit.
 * Rewarded video always goes through loadRewardVideo, whose RewardLoadCallback can call that
 * method again with a higher retry count. startExcitingVideoAdV2 chains a load and a show: its
 * load listener reports the load result, then calls controller.show with a second listener that
 * turns each show event into a RewardData for the caller. The playing flag is shared by both
 * listeners and a delayed main-thread reset, and makes a second start fail while the first is in
 * progress. Every bundle gets a fresh random request id and the device id; all but the
 * rewarded-video bundle also get any key info from AbManager.
 */
package com.alralin.nounsdk.proguard.adcallback

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.alralin.ad.RewardAdCallback
import com.bytedance.alralin.reward.api.EcpmInfo
import com.bytedance.pangrowth.reward.core.helper.SdkFlags
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAd
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdLoadCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.NetworkUtils
import com.alralin.nounsdk.proguard.ads2.AdControllerRegistry
import com.alralin.nounsdk.proguard.ads2.AdSdkProviderRegistry
import com.alralin.nounsdk.proguard.ads2.EcpmCallbackRegistry
import com.alralin.nounsdk.proguard.keyinfo.AbManager
import com.alralin.nounsdk.proguard.rewardvideo.RewardLoadListener
import com.alralin.nounsdk.proguard.rewardvideo.RewardResultCallback
import com.alralin.nounsdk.proguard.secmanager.SecManager
import org.json.JSONObject
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

class RewardAdLoader : ILuckyCatADConfig {

    /**
     * Set once startExcitingVideoAdV2 passes its checks. It is cleared by the 800 ms reset and by
     * load success, load failure, show, show failure, close, complete and skip, but not by bar
     * clicks or reward verification. While it is true, a new start fails at once with 80003.
     */
    private var playing = false
    /**
     * Bound to the main looper and used only to post the delayed reset of playing, so that reset
     * always runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * No-op callback that loadNativeExpressAd passes to the provider, so the preload result is
     * dropped.
     */
    class EmptyNativeAdCallback : RewardAdCallback {
        override fun onRewardVerify(rewardVerify: Boolean) {}
        override fun onError(code: Int, msg: String?) {}
    }

    /**
     * Load listener for one reward-video request. It keeps the retry count and every argument
     * needed to send the same request again.
     */
    class RewardLoadCallback(
        private val callback: IRewardVideoAdCallback?,
        private val retry: Int,
        private val loader: RewardAdLoader,
        private val context: Context,
        private val rit: String,
    ) : RewardLoadListener {

        /**
         * Sends the caller a RewardData with 1, false and the cache-hit flag reported by the
         * controller.
         */
        override fun onLoadSuccess(hitCache: Boolean) {
            Logger.d("AdConfig", "load onSuccess hitCache?$hitCache")
            callback?.onRewardSuccess(RewardData(1, false, hitCache))
        }

        /**
         * A missing EXCITATION config makes the comparison false, so a failure without config is
         * never retried. On a retry the same context, rit and callback go back to loadRewardVideo
         * with retry + 1, which makes a new request id. For example, a failure at retry 0 sends a
         * request with retry 1, and that request's own failure is then checked with 1. When no
         * retry is allowed, the caller gets 80000 plus the message, and the SDK code as the third
         * argument.
         */
        override fun onLoadFail(code: Int, message: String) {
            Logger.d("AdConfig", "load onLoadFail code = $code  msg=$message")
            // 达到重试的条件？进行广告的再次拉取
            if (AdConfigManager.getConfig(AdType2.EXCITATION)?.shouldRetry(retry, code) == true) {
                Logger.d("AdConfig", "retry $retry")
                loader.loadRewardVideo(context, rit, callback, retry + 1)
            } else {
                // 不需要重试，直接回调失败
                callback?.onRewardFail(80000, message, code)
            }
        }
    }

    /**
     * Passes each splash load event to the wrapped callback unchanged; with a null callback every
     * event is dropped.
     */
    class SplashAdLoadCallbackWrapper(
        private val callback: ISplashAdLoadCallback?,
    ) : ISplashAdLoadCallback {

        override fun onLoadSuccess(ad: ISplashAd) {
            callback?.onLoadSuccess(ad)
        }

        override fun onLoadFail(code: Int) {
            callback?.onLoadFail(code)
        }

        override fun onTimeout() {
            callback?.onTimeout()
        }
    }

    /**
     * A null ad config makes both checks false, so mediation is reported only when both flags are
     * true.
     */
    override fun useMediation(): Boolean {
        // 三方大盘启用并且设置具备三方聚合的能力
        return SdkFlags.getAdConfig()?.isUseMediation == true &&
                SdkFlags.getAdConfig()?.isMediationSdk == true
    }

    /**
     * 预加载激励视频。运营配置可关闭预加载。
     */
    override fun loadExcitingVideoAd(context: Context, adRit: String?, callback: IRewardVideoAdCallback?) {
        // The checks run in order. The context must resolve to an Activity, or the call fails with
        // 80004; then the rit must be non-blank, or it fails with 80005.
        Logger.d("AdConfig", "loadExcitingVideoAd $adRit")
        val activity = ContextUtils.getActivity(context)
        if (activity == null) {
            Logger.e("AdConfig", "context == null")
            callback?.onRewardFail(80004, "context null", 0)
            return
        }
        if (adRit.isNullOrBlank()) {
            Logger.d("AdConfig", "rit == null")
            callback?.onRewardFail(80005, "rit null", 0)
            return
        }

        // 没有配置或配置允许预加载时为空
        val config = AdConfigManager.getConfig(AdType2.EXCITATION)
            ?.takeUnless { it.canPreload(NetworkUtils.isWifi(SdkFlags.getContext())) }

        // The report and the load happen only in this null case. The load starts with retry 0 and
        // uses the resolved activity, not the given context. For example, if canPreload returns
        // false for the current Wi-Fi state, the caller gets 80006 and nothing is loaded.
        if (config == null) {
            SecManager.report(null, null, "reward_ad")
            loadRewardVideo(activity, adRit, callback, 0)
            return
        }
        Logger.d("AdConfig", "settings disable preload")
        callback?.onRewardFail(80006, "settings disable preload", 0)
    }

    /**
     * Used by the preload, start and retry paths. On every call, retries included, the controller
     * is looked up again by context and rit, and the bundle gets a new random request id. The
     * result goes to a RewardLoadCallback that holds the retry count, so a failure can ask for
     * another attempt.
     */
    private fun loadRewardVideo(context: Context, rit: String, callback: IRewardVideoAdCallback?, retry: Int) {
        val controller = AdControllerRegistry.getController(context, rit)
        val bundle = HashMap<String, String>()
        val reqId = UUID.randomUUID().toString()
        bundle["jf_req_id"] = reqId
        bundle["media_did"] = AppLogProxy.getDid()
        controller.load(
            rit,
            bundle,
            RewardLoadCallback(
                callback = callback, retry = retry, loader = this,
                context = context, rit = rit
            )
        )
    }


    /**
     * 展示激励广告：先加载，加载成功后再展示。
     */
    override fun startExcitingVideoAdV2(context: Context?, adRit: String, callback: IRewardVideoAdCallback?) {
        Logger.d("AdConfig", "startExcitingVideoAdV2 rit=$adRit")
        val activity = context?.let { ContextUtils.getActivity(it) }
        // The playing check runs before the context check, so a repeated start is refused with
        // 80003 even when its context is null.
        if (playing) {
            Logger.e("AdConfig", "exciting video ad already on play, avoid double click")
            callback?.onRewardFail(80003, "double click", 0)
            return
        }
        if (context == null || activity == null) {
            Logger.e("AdConfig", "context == null")
            callback?.onRewardFail(80005, "context", 0)
            return
        }
        // playing is set only after both checks pass. The post below clears it 800 ms later,
        // whatever the listeners have done by then, so after that point a new start is accepted
        // even if the first ad has not finished.
        playing = true
        // 兜底策略，800ms 后重置播放按钮
        mainHandler.postDelayed({
            playing = false
        }, 800)
        SecManager.report(null, null, "reward_ad")
        val controller = AdControllerRegistry.getController(activity, adRit)
        // Both listeners measure every logged cost time from here, so show-side times include the
        // time spent loading.
        val loadStartTime = SystemClock.elapsedRealtime()
        // Captured by both listeners: the load listener writes it when a load succeeds, and the
        // show listener reads it for every RewardData and log entry.
        var isHitCache = false
        // Show listener, passed to controller.show only after a successful load. Each event
        // reaches the caller as a RewardData with a fixed first number plus the isAgainAd and
        // cache flags.
        val loadHelper = object : RewardResultCallback {
            override fun onShowFail(errorCode: Int, errorMsg: String, isAgainAd: Boolean) {
                playing = false
                Logger.e("AdConfig", "onShowFail:$errorCode $errorMsg")
                val costTime = SystemClock.elapsedRealtime() - loadStartTime
                AdEventLogger
                    .logExcitingAdShow(errorCode, adRit, costTime, isAgainAd, isHitCache)
                // The caller gets 80001 with the fixed code 90041. The SDK's errorCode goes only
                // to the event log and the error report.
                callback?.onRewardFail(80001, "onVideoError", 90041)
                AdEventLogger.reportAdShowError(80001, errorCode, "onVideoError", adRit)
            }

            override fun onShow(bundle: JSONObject?, isAgainAd: Boolean, ecpmInfo: EcpmInfo?) {
                Logger.d("AdConfig", "onShow, isAgainAd = $isAgainAd")
                playing = false
                val costTime = SystemClock.elapsedRealtime() - loadStartTime
                AdEventLogger.logExcitingAdShow(0, adRit, costTime, isAgainAd, isHitCache)
                AdEventLogger.reportAdShow(adRit)
                // The eCPM info goes to EcpmCallbackRegistry before the caller is told about the
                // show.
                EcpmCallbackRegistry.notifyEcpm(ecpmInfo)
                // 激励视频展示回调
                callback?.onRewardSuccess(
                    RewardData(
                        3,
                        isAgainAd,
                        isHitCache,
                        bundle
                    )
                )
            }

            override fun onClickClose(isAgainAd: Boolean) {
                Logger.d("AdConfig", "onClickClose, isAgainAd = $isAgainAd")
                playing = false
                // 激励视频关闭回调
                callback?.onRewardSuccess(
                    RewardData(
                        7,
                        isAgainAd,
                        isHitCache
                    )
                )
            }

            override fun onClickBar(isAgainAd: Boolean) {
                Logger.d("AdConfig", "onClickBar, isAgainAd = $isAgainAd")
                // 激励视频点击反馈条回调
                callback?.onRewardSuccess(
                    RewardData(
                        4,
                        isAgainAd,
                        isHitCache
                    )
                )
            }

            override fun onVideoComplete(isAgainAd: Boolean) {
                Logger.d("AdConfig", "onVideoComplete, isAgainAd = $isAgainAd")
                playing = false
                // 激励视频播放完的回调
                callback?.onRewardSuccess(
                    RewardData(
                        5,
                        isAgainAd,
                        isHitCache
                    )
                )
            }

            override fun onSkip(isAgainAd: Boolean) {
                Logger.d("AdConfig", "onSkip, isAgainAd = $isAgainAd")
                playing = false
                val costTime = SystemClock.elapsedRealtime() - loadStartTime
                // 激励视频跳过的回调
                callback?.onRewardSuccess(
                    RewardData(
                        6,
                        isAgainAd,
                        isHitCache
                    )
                )
            }

            // Unlike the close, complete, skip and show events, this one leaves playing unchanged.
            // It is the only event logged as a verification and reported as an ad callback.
            override fun onRewardSuccess(isAgainAd: Boolean) {
                Logger.d("AdConfig", "onRewardSuccess, isAgainAd = $isAgainAd")
                // 激励验证通过回调
                callback?.onRewardSuccess(
                    RewardData(2, isAgainAd, isHitCache)
                )
                AdEventLogger.logInspireVerifySuccess(adRit, isAgainAd)
                AdEventLogger.reportAdCallback(adRit)
            }
        }
        // Passed to loadRewardVideo in place of the caller's callback, so the result of any retry
        // by RewardLoadCallback still ends up here. On failure it logs, then sends the caller
        // 80000 with the SDK code, then reports the error.
        val loadHelperNew = object : IRewardVideoAdCallback {
            override fun onRewardSuccess(rewardData: RewardData) {
                playing = false
                Logger.d("AdConfig", "onSuccess, hitCache = ${rewardData.hitCache}")
                val costTime = SystemClock.elapsedRealtime() - loadStartTime
                AdEventLogger
                    .logExcitingAdLoad(0, adRit, costTime, rewardData.hitCache, false)
                // 加载成功回调
                callback?.onRewardSuccess(
                    RewardData(1, false, rewardData.hitCache)
                )
                // Stored after the load RewardData is sent and before the show starts, so every
                // show event carries this load's cache flag. The show also resolves the activity
                // from context again.
                isHitCache = rewardData.hitCache
                // 开始播放广告
                controller.show(adRit, ContextUtils.getActivity(context), loadHelper)
            }

            override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
                playing = false
                Logger.e("AdConfig", "onFail:$sdkErrorCode $errorMsg")
                val costTime = SystemClock.elapsedRealtime() - loadStartTime
                AdEventLogger.logExcitingAdLoad(sdkErrorCode, adRit, costTime, false, false)
                // 加载失败回调
                callback?.onRewardFail(80000, errorMsg, sdkErrorCode)
                AdEventLogger
                    .reportAdShowError(80000, sdkErrorCode, errorMsg ?: "", adRit)
            }
        }
        // The load is started before the request is logged and reported, so a result delivered
        // synchronously runs before these two calls.
        loadRewardVideo(activity, adRit, loadHelperNew, 0)
        AdEventLogger.logInspireAdLoad(adRit)
        AdEventLogger.reportAdRequest(adRit)
    }

    override fun loadBannerAd(
        activity: Activity?,
        adRit: String?,
        callback: IBannerAdCallback?
    ) {
    }

    /**
     * 展示横幅。内部逻辑：按 rit 选取对应平台的广告 SDK 加载
     */
    override fun startBannerAd(
        activity: Activity?,
        adRit: String?,
        callback: IBannerAdCallback?
    ) {
        // Fails with 81001 for a null activity and 81002 for a null or empty rit. A rit with no
        // provider passes both checks.
        Logger.d("AdConfig", "startBannerAd")
        if (activity == null) {
            Logger.e("AdConfig", "context == null")
            callback?.onLoadFail(81001, "context null")
            return
        }

        if (adRit.isNullOrEmpty()) {
            Logger.e("AdConfig", "rit id empty")
            callback?.onLoadFail(81002, "rit empty")
            return
        }

        // When no provider matches, the safe call at the end does nothing, and the caller gets no
        // callback after the load-start log.
        val adSdk = AdSdkProviderRegistry.getProvider(adRit)
        val reqId = UUID.randomUUID().toString()
        val bundle = HashMap<String, String>()
        // Adds jf_key_info only when AbManager has key info. The request id and device id are set
        // after it under other keys.
        val abConfigParams = getAbConfigParams()
        if (abConfigParams != null) {
            bundle.putAll(abConfigParams)
        }
        bundle["jf_req_id"] = reqId
        bundle["media_did"] = AppLogProxy.getDid()
        AdEventLogger.logBannerLoadStart(adRit)
        // The rit and this start time go into BannerAdCallbackWrapper together with the caller's
        // callback.
        val startTime = SystemClock.elapsedRealtime()
        adSdk?.loadBannerAd(activity, adRit, bundle, BannerAdCallbackWrapper(adRit, startTime, callback))
    }

    override fun loadScreenAd(
        activity: Activity?,
        adRit: String?,
        callback: IScreenAdCallback?
    ) {
    }

    /**
     * 展示全屏。内部逻辑：按 rit 选取对应平台的广告 SDK 加载
     */
    override fun startScreenAd(
        activity: Activity?,
        adRit: String?,
        callback: IScreenAdCallback?
    ) {
        // Follows the same steps as startBannerAd, with codes 82001 and 82002, a full-screen
        // request, and ScreenAdCallbackWrapper. A missing provider again produces no callback.
        Logger.d("AdConfig", "startScreenAd")
        if (activity == null) {
            Logger.e("AdConfig", "context == null")
            callback?.onFail(82001, "context null")
            return
        }

        if (adRit.isNullOrEmpty()) {
            Logger.e("AdConfig", "rit id empty")
            callback?.onFail(82002, "rit empty")
            return
        }

        val adSdk = AdSdkProviderRegistry.getProvider(adRit)
        val reqId = UUID.randomUUID().toString()
        val bundle = HashMap<String, String>()
        val abConfigParams = getAbConfigParams()
        if (abConfigParams != null) {
            bundle.putAll(abConfigParams)
        }
        bundle["jf_req_id"] = reqId
        bundle["media_did"] = AppLogProxy.getDid()
        AdEventLogger.logScreenLoadStart(adRit)
        val startTime = SystemClock.elapsedRealtime()
        adSdk?.loadFullScreenAd(activity, adRit, bundle, ScreenAdCallbackWrapper(adRit, startTime, callback))
    }

    /**
     * 预加载开屏。内部逻辑：按 rit 选取对应平台的广告 SDK 加载
     */
    override fun loadSplashAd(
        context: Activity?,
        rit: String,
        timeout: Long,
        width: Int,
        height: Int,
        callback: ISplashAdLoadCallback?
    ) {
        // Unlike banner and full-screen, a missing provider is reported, with the same 84002 code
        // used for an empty rit. The bundle is built only after all checks pass.
        Logger.d("AdConfig", "loadSplashAd")
        if (context == null) {
            Logger.d("AdConfig", "context null")
            callback?.onLoadFail(84001)
            return
        }

        if (rit.isEmpty()) {
            Logger.d("AdConfig", "rit empty")
            callback?.onLoadFail(84002)
            return
        }

        val adSdk = AdSdkProviderRegistry.getProvider(rit)
        if (adSdk == null) {
            callback?.onLoadFail(84002)
            return
        }

        val bundle = HashMap<String, String>()
        val reqId = UUID.randomUUID().toString()
        val abConfigParams = getAbConfigParams()
        if (abConfigParams != null) {
            bundle.putAll(abConfigParams)
        }
        bundle["jf_req_id"] = reqId
        bundle["media_did"] = AppLogProxy.getDid()
        // timeout, width and height pass through unchanged, and the wrapper forwards the
        // provider's events to the caller as they arrive.
        adSdk.loadSplashAd(
            context,
            rit,
            bundle,
            timeout,
            width,
            height,
            SplashAdLoadCallbackWrapper(callback)
        )
    }

    /**
     * 预加载信息流，加载结果不做处理。
     */
    override fun loadNativeExpressAd(
        rit: String?,
        width: Int,
        height: Int
    ) {
        // Takes no callback, so an empty rit or a missing provider only writes a log. The request
        // passes true as its fifth argument with a no-op callback, while startNativeExpressAd
        // passes false with its own callback.
        Logger.d("AdConfig", "loadNativeExpressAd")
        if (rit.isNullOrEmpty()) {
            Logger.d("AdConfig", "rit empty")
            return
        }

        val adLoader = AdSdkProviderRegistry.getProvider(rit)
        if (adLoader == null) {
            Logger.e("AdConfig", "ad_rit = null")
            return
        }

        val bundle = HashMap<String, String>()
        val reqId = UUID.randomUUID().toString()
        val abConfigParams = getAbConfigParams()
        if (abConfigParams != null) {
            bundle.putAll(abConfigParams)
        }
        bundle["jf_req_id"] = reqId
        bundle["media_did"] = AppLogProxy.getDid()
        adLoader.loadRewardAd(
            rit,
            width,
            height,
            bundle,
            true,
            EmptyNativeAdCallback()
        )
    }

    /**
     * 展示信息流。内部逻辑：按 rit 选取对应平台的广告 SDK 加载
     */
    override fun startNativeExpressAd(
        context: Activity?,
        rit: String?,
        width: Int,
        height: Int,
        callback: INativeExpressAdCallback?
    ) {
        // Here the rit is checked before the context, so a call with both missing fails with
        // 83002. A missing provider fails with 83003.
        Logger.d("AdConfig", "startNativeExpressAd")
        if (rit.isNullOrEmpty()) {
            Logger.d("AdConfig", "rit empty")
            callback?.onAdLoadError(83002, "rit empty")
            return
        }

        if (context == null) {
            Logger.d("AdConfig", "context null")
            callback?.onAdLoadError(83001, "context null")
            return
        }
        val adLoader = AdSdkProviderRegistry.getProvider(rit)
        if (adLoader == null) {
            Logger.e("AdConfig", "ad_rit = null")
            callback?.onAdLoadError(83003, "ad loader null")
            return
        }

        val bundle = HashMap<String, String>()
        val reqId = UUID.randomUUID().toString()
        val abConfigParams = getAbConfigParams()
        if (abConfigParams != null) {
            bundle.putAll(abConfigParams)
        }
        bundle["jf_req_id"] = reqId
        bundle["media_did"] = AppLogProxy.getDid()
        val loadStartTime = SystemClock.elapsedRealtime()
        // 加载回调与渲染回调共用的标记
        val triggerShow = AtomicReference<Boolean?>(false)

        AdEventLogger.logExpressLoadStart(rit)

        // Built before the load callback because that callback takes it as an argument.
        val renderResultCallback =
            NativeExpressRenderCallback(callback, rit, triggerShow, loadStartTime)

        // Receives the loader, the activity, the render callback and the caller's callback
        // together with the rit, start time and shared flag.
        val innerCallback = NativeExpressLoadCallback(
            rit,
            loadStartTime,
            triggerShow,
            adLoader,
            context,
            renderResultCallback,
            callback
        )

        adLoader.loadRewardAd(
            rit, width, height, bundle, false, innerCallback
        )

    }

    /**
     * Returns null when AbManager has no key info. Otherwise it returns a new map whose only entry
     * is jf_key_info, and callers merge that map into their bundle.
     */
    private fun getAbConfigParams(): Map<String, String>? {
        val keyInfo = AbManager.getKeyInfo() ?: return null
        val abConfigParams = HashMap<String, String>()
        abConfigParams["jf_key_info"] = keyInfo
        return abConfigParams
    }

    companion object
}
