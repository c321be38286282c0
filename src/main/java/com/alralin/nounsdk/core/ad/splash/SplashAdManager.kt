/*
 * Loads and shows splash ads in two ways. showSplashAd, the cold path, checks the activity state,
 * the settings switch or AB flag, first launch, the configured rit and the remaining time budget.
 * It then loads the ad and shows it on the caller's activity, reporting each failure through an
 * ISplashAdCallback reason. As a foreground listener, onBackground arms a delayed task that sets
 * showOnForeground after hotStartInterval seconds; onForeground then loads an ad and shows it in
 * SplashAdContainerActivity. init must run first so these background and foreground events arrive.
 */
package com.alralin.nounsdk.core.ad.splash

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.applog.AppLog
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAd
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdLoadCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdShowCallback
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.api.ISplashAdCallback
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.proguard.adcallback.RewardAdLoader
import com.alralin.nounsdk.proguard.monitor.ActivityTracker
import com.alralin.nounsdk.proguard.monitor.ActivityTracker.ForegroundListener
import com.alralin.nounsdk.proguard.monitor.ActivityTracker.LifecycleCallbacks
import com.alralin.nounsdk.proguard.monitor.AppContextHolder
import com.alralin.nounsdk.proguard.monitor.FirstLaunchChecker
import com.alralin.nounsdk.proguard.settings2.NounSettingsManager
import kotlin.math.min

object SplashAdManager : ForegroundListener {

    private const val TAG = "SplashAdManager"

    /**
     * An AB value of exactly "true" under this key enables splash even when the settings switch is
     * off.
     */
    private const val SDK_AB_PARAM = "drama_splash_ad"

    private val adLoader = RewardAdLoader()

    private val mainHandler = Handler(Looper.getMainLooper())

    
    /**
     * The delayed arming task is kept so that a foreground return or a new background event can
     * cancel it.
     */
    private var pendingHotStartTask: Runnable? = null
    
    /**
     * Set only by markReadyToShow and cleared on every background and foreground event, so each
     * armed state allows at most one hot-start load.
     */
    private var showOnForeground = false

    /** Watches the app going to the background and coming back, for the hot-start splash. */
    @JvmStatic
    fun init() {
        ActivityTracker.addForegroundListener(this)
    }


    fun showSplashAd(activity: Activity?, callback: ISplashAdCallback?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            NounLogger.d(TAG, "error activity status")
            callback?.onFail(ISplashAdCallback.REASON_FAIL_OTHERS)
            return
        }

        val splashConfig = NounSettingsManager.settings.switchConfigs
        val splashEnableSettings = splashConfig.splashAdEnable
        
        // Any exception from AppLog is treated as the AB flag being off.
        val splashEnableABTest = try {
            AppLog.getAbConfig(SDK_AB_PARAM, "false") == "true"
        } catch (e: Throwable) {
            false
        }

        NounLogger.d(TAG, "settings $splashEnableSettings ab $splashEnableABTest")

        // Either source alone enables splash, and the request fails only when both are off.
        if (splashEnableSettings.not() && splashEnableABTest.not()) {
            NounLogger.d(TAG, "error settings disable")
            callback?.onFail(ISplashAdCallback.REASON_FAIL_SETTINGS)
            return
        }

        // A first launch never gets a splash ad.
        if (FirstLaunchChecker.checkFirstLaunch()) {
            NounLogger.d(TAG, "error first launch")
            callback?.onFail(ISplashAdCallback.REASON_FAIL_FIRST_LAUNCH)
            return
        }

        val ritSettings = NounSettingsManager.settings.adConfigList.splashAdConfig
        if (ritSettings.rit.isNullOrBlank()) {
            NounLogger.d(TAG, "error settings rit illegal")
            callback?.onFail(ISplashAdCallback.REASON_FAIL_OTHERS)
            return
        }

        val splashRit = ritSettings.rit
        val splashTimeout = ritSettings.loadTimeout
        
        // Remaining time budget since SDK init start
        val initElapseRealtimeConfig = ritSettings.timeoutTotal
        val internalElapsedTime = SystemClock.elapsedRealtime() - NounSDK.initStartTimeStamp
        // For example, timeoutTotal 5000 with 1200 ms since init start and loadTimeout 3000 gives
        // min(3800, 3000) = 3000. If 5500 ms have passed, the result is -500 and the request fails
        // with the timeout reason.
        val timeout = min((initElapseRealtimeConfig - internalElapsedTime.toInt()), splashTimeout)

        if (timeout <= 0) {
            NounLogger.d(TAG, "error total timeout")
            callback?.onFail(ISplashAdCallback.REASON_FAIL_TIMEOUT)
            return
        }

        // The load callback keeps the activity so that its state can be checked again once the ad
        // arrives.
        adLoader.loadSplashAd(activity, splashRit, timeout.toLong(), UIUtils.getScreenWidth(), UIUtils.getScreenHeight(), SplashAdLoadCallback(activity, callback))
    }


    override fun onBackground() {
        
        // Resetting first keeps an earlier arming from carrying into this background period.
        showOnForeground = false

        if (NounSDK.isInitSuccess().not()) {
            NounLogger.d(TAG, "noun sdk not inited")
            return
        }

        val ritSettings = NounSettingsManager.settings.adConfigList.splashAdConfig
        val period = ritSettings.hotStartInterval
        val rit = ritSettings.rit

        if (rit.isNullOrBlank()) {
            NounLogger.d(TAG, "hot start rit illegal $rit")
            return
        }

        val hotStartConfig = NounSettingsManager.settings.switchConfigs
        val hotStartEnable = hotStartConfig.splashAdHotStartEnable
        
        val hotStartABTest = try {
            AppLog.getAbConfig(SDK_AB_PARAM, "false") == "true"
        } catch (e: Throwable) {
            false
        }

        NounLogger.d(TAG, "hot start settings $hotStartEnable ab $hotStartABTest")

        if (hotStartEnable.not() && hotStartABTest.not()) {
            NounLogger.d(TAG, "hot start disable")
            return
        }

        NounLogger.d(TAG, "app background, wait $period hot start")

        // Cancelling any earlier task means only one timer runs at a time.
        pendingHotStartTask?.let {
            mainHandler.removeCallbacks(it)
            pendingHotStartTask = null
        }

        // Arm the hot start splash only after the app stays in background for the configured seconds
        val runnable = Runnable { markReadyToShow() }
        // The period is in seconds, so 30 waits 30000 ms. If the app returns before then,
        // onForeground removes the runnable and no splash is loaded.
        mainHandler.postDelayed(runnable, period * 1000L)

        pendingHotStartTask = runnable
    }

    private fun markReadyToShow() {
        NounLogger.d(TAG, "show splash ad when back to foreground, now preload splash ad")

        showOnForeground = true
    }

    override fun onForeground(activity: Activity?) {
        // The switch and AB flag are read again here, because the arming happened up to
        // hotStartInterval seconds earlier.
        if (this.showOnForeground && activity != null) {
            val hotStartConfig = NounSettingsManager.settings.switchConfigs
            val hotStartEnable = hotStartConfig.splashAdHotStartEnable || try {
                AppLog.getAbConfig(SDK_AB_PARAM, "false") == "true"
            } catch (e: Throwable) {
                false
            }

            if (hotStartEnable) {
                NounLogger.d(TAG, "onForeground show splash ad ${activity.componentName.className}")

                val ritSettings = NounSettingsManager.settings.adConfigList.splashAdConfig
                val splashRit = ritSettings.rit

                // The hot-start load uses a fixed 3000 ms timeout instead of the cold path's
                // remaining budget.
                adLoader.loadSplashAd(activity, splashRit, 3000, UIUtils.getScreenWidth(), UIUtils.getScreenHeight(), ForegroundSplashLoadCallback())
            }
        }

        // Whether or not an ad was requested, the pending timer and flag are cleared, so the next
        // hot start needs a fresh background period.
        pendingHotStartTask?.let {
            mainHandler.removeCallbacks(it)
            pendingHotStartTask = null
        }

        showOnForeground = false
    }

    /**
     * Handles the cold-path load result for one caller's activity and forwards the outcome to the
     * optional ISplashAdCallback.
     */
    class SplashAdLoadCallback(private val activity: Activity, private val callback: ISplashAdCallback?) : ISplashAdLoadCallback {


        override fun onLoadSuccess(ad: ISplashAd) {
            NounLogger.d(TAG, "onLoadSuccess")

            // The activity may have closed while the ad loaded; in that case failure is reported
            // instead of showing the ad.
            if (activity.isDestroyed || activity.isFinishing) {
                callback?.onFail(ISplashAdCallback.REASON_FAIL_OTHERS)
            } else {
                ad.setListener(SplashAdShowCallback(callback))

                // The watcher ties the ad's lifetime to the activity that shows it.
                ActivityTracker.addLifecycleCallback(ForegroundActivityWatcher(activity, ad))

                NounLogger.d(TAG, "show ad")
                ad.show(activity)
            }
        }

        override fun onLoadFail(errCode: Int) {
            NounLogger.d(TAG, "onLoadFail $errCode")
            callback?.onFail(ISplashAdCallback.REASON_FAIL_AD_LOAD)
        }

        override fun onTimeout() {
            NounLogger.d(TAG, "onTimeout")
            callback?.onFail(3)
        }

        class SplashAdShowCallback(private val callback: ISplashAdCallback?) : ISplashAdShowCallback {

            override fun onShow() {
                callback?.onShow()
            }

            override fun onClose(type: ISplashAdShowCallback.CloseType) {
                if (callback != null) {
                    // SKIP and OVER map to the named close reasons, while JUMP and any other type
                    // are passed on as the raw codes 3 and 4.
                    val closeType = when (type) {
                        ISplashAdShowCallback.CloseType.SKIP -> ISplashAdCallback.REASON_CLOSE_SKIP
                        ISplashAdShowCallback.CloseType.OVER -> ISplashAdCallback.REASON_CLOSE_NORMAL
                        ISplashAdShowCallback.CloseType.JUMP -> 3
                        else -> 4
                    }
                    callback.onClose(closeType)
                }
            }

            override fun onClick() {
                callback?.onClick()
            }
        }

        /**
         * Destroys the ad when its host activity is destroyed, then unregisters itself so the ad
         * is destroyed once.
         */
        class ForegroundActivityWatcher(private val activity: Activity, private val ad: ISplashAd) : LifecycleCallbacks() {

            override fun onActivityDestroyed(activity2: Activity) {
                super.onActivityDestroyed(activity2)

                // Destroy events from other activities are ignored.
                if (activity == activity2) {
                    NounLogger.d(TAG, "auto destroy ad")
                    ad.destroy()
                    ActivityTracker.removeLifecycleCallback(this)
                }
            }
        }
    }

    class ForegroundSplashLoadCallback : ISplashAdLoadCallback {

        override fun onLoadSuccess(ad: ISplashAd) {
            NounLogger.d(TAG, "onForeground onLoadSuccess")

            // The ad is shown in its own activity, started from the held app context, because this
            // callback keeps no activity.
            val context = AppContextHolder.getContext()!!
            SplashAdContainerActivity.launch(context, ad)
        }

        /**
         * Hot-start failures are only logged, since no caller callback exists on this path.
         */
        override fun onLoadFail(errCode: Int) {
            NounLogger.d(TAG, "onForeground onLoadFail $errCode")
        }

        override fun onTimeout() {
            NounLogger.d(TAG, "onForeground onTimeout")
        }
    }
}
