/*
 * Shows full-screen interstitial ads through a single shared instance. showInterstitialFullAd
 * moves onto the main thread and hands the request's activity to ActivityRunner. Only from the
 * Runnable it passes does doShowInterstitialFullAd run a fixed chain of checks: SDK init, the
 * debug-mode ad-unit match, an empty ad-unit id, a missing activity and the remote switch that
 * disables the mediation layer. A failing check stops the chain; apart from the debug mismatch, it
 * ends in onInterstitialFullShowFail on the caller's listener. A request that passes every check
 * goes to waitConfigAndShow, which waits for the mediation SDK config before loadAndShowAd relays
 * the ad's events to the listener.
 */
package com.ss.union.game.sdk.ad.opt.banner;

import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.ss.union.game.sdk.ad.runner.ActivityRunner;
import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.opt.callback.AdSkipCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.ad.opt.show.InterstitialAdShow;
import com.ss.union.game.sdk.ad.opt.service.LGOptInterstitialFullAdService;
import com.ss.union.game.sdk.ad.opt.util.AdLogger;
import com.ss.union.game.sdk.common.service_config.SdkRobustConstant;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Callers reach the service only through getInstance, typed as the LGOptInterstitialFullAdService
 * interface.
 */
public class InterstitialFullAdServiceImpl implements LGOptInterstitialFullAdService {

    // 记录每个广告位上次请求时间
    private final Map<String, Long> lastRequestTimes = new HashMap<>();
    private long lastGlobalTime = 0;      // 全局最后一次请求时间
    private static final int CLICK_INTERVAL_MS = 1000; // 点击间隔限制时间（毫秒）

    /**
     * Private so the holder's field is the only instance that can exist.
     */
    private InterstitialFullAdServiceImpl() {

    }

    /**
     * Initialization-on-demand holder: the JVM runs this class's static initializer once, on the
     * first getInstance call, so the instance is created lazily and only once even if threads
     * race.
     */
    private static class SingletonHolder {
        public static final LGOptInterstitialFullAdService INSTANCE = new InterstitialFullAdServiceImpl();
    }

    public static LGOptInterstitialFullAdService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void showInterstitialFullAd(final LGOptMediationAdRequestInterstitialFull request, final OptMediationInterstitialFullAdListener callback) {
        // Posting to the main thread means the checks, the top-activity lookup and the show call
        // run there whatever thread the game called from.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {

                // The request's activity, or null when there is no request, goes to
                // ActivityRunner; the checks and the show happen only inside the Runnable given to
                // it.
                ActivityRunner.runWhenReady(request != null ? request.activity : null, new Runnable() {
                    @Override
                    public void run() {
                        doShowInterstitialFullAd(request, callback);
                    }
                });

            }
        });
    }

    /**
     * Runs the checks in order and returns at the first failure, so later checks can rely on
     * earlier ones having passed; for example, the activity check already sees the ad-unit id
     * chosen from config.
     */
    private void doShowInterstitialFullAd(LGOptMediationAdRequestInterstitialFull request, final OptMediationInterstitialFullAdListener callback) {
        LGOptMediationAdRequestInterstitialFull lgAdRequest;
        if (request == null) {
            AdLogger.log("LGOptMediationAdServiceProxy", "showInterstitialFullAd request is null, new instance");
            // A null request becomes an empty request so the code below can read and fill its
            // ritId and activity fields instead of dereferencing null.
            lgAdRequest = new LGOptMediationAdRequestInterstitialFull(null, null);
        } else {
            lgAdRequest = request;
        }

        // Reported before any check, so a call that fails a check below is still counted as a
        // request.
        AdEventReporter.reportRequest(lgAdRequest.ritId, "interstitialfull");

        // 判断是否初始化成功
        if (!LGSDKCore.isSdkInitSuccess()) {
            // hasCallSdkInit picks between the two init error codes: init was called but did not
            // succeed, or init was never called.
            int errorCode;
            String errorMsg;
            if (LGSDKCore.hasCallSdkInit()) {
                errorCode = AdEventReporter.ERR_SDK_INIT_FAILED;
                errorMsg = "SDK\u521d\u59cb\u5316\u5931\u8d25";
            } else {
                errorCode = AdEventReporter.ERR_SDK_NOT_INITIALIZED;
                errorMsg = "SDK\u672a\u521d\u59cb\u5316";
            }

            AdEventReporter.reportParamCheck(lgAdRequest.ritId, "interstitialfull", "" + errorCode, errorMsg);
            AdLogger.log(lgAdRequest.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd fail, sdk not init success");
            if (callback != null) {
                callback.onInterstitialFullShowFail(errorCode, errorMsg);
            }
            return;
        }

        // 调试模式下校验传入广告位是否在配置中，不匹配则退出应用
        if (ConfigManager.AppConfig.isDebug()
                && !LGOptAdConfigManager.getInstance().checkCPInterstitialRitIdIsInConfig(lgAdRequest.ritId)) {
            // Debug builds only: a mismatched ad-unit id closes the app through exitApp with no
            // listener callback, so a misconfigured id cannot go unnoticed in testing.
            AdLogger.log(lgAdRequest.ritId, "\u4f20\u5165\u5e7f\u544a\u4f4did\u4e0e\u914d\u7f6e\u4e2d\u5e7f\u544a\u4f4d\u4e0d\u5339\u914d, \u8bf7\u68c0\u67e5\u4f20\u5165\u5e7f\u544a\u4f4d");
            ActivityUtils.exitApp();
            return;
        }

        // 若传递广告位id为空
        if (TextUtils.isEmpty(lgAdRequest.ritId)) {
            // Both configured ids are read before ritId is overwritten, so the fallback check
            // below still sees the config values.
            String normalRitId = LGOptAdConfigManager.getInstance().getAvailableNormalRitInterstitial();
            String backupRitId = LGOptAdConfigManager.getInstance().getFallbackRitInterstitial();

            // Set before the param-check report, so this event and every later log and event carry
            // the configured id rather than the empty one.
            lgAdRequest.ritId = normalRitId; // 给默认值为非管控广告位Id
            AdLogger.log("LGOptMediationAdServiceProxy", "showInterstitialFullAd cp ritId is empty");
            AdEventReporter.reportParamCheck(lgAdRequest.ritId, "interstitialfull", "-99994", "\u4f20\u5165\u5e7f\u544a\u4f4dID\u4e3a\u7a7a");

            // The request fails only when both configured ids are empty; if only the fallback id
            // is set, the request continues.
            if (TextUtils.isEmpty(normalRitId) && TextUtils.isEmpty(backupRitId)) {
                AdLogger.log("LGOptMediationAdServiceProxy", "showInterstitialFullAd all ritId is empty");
                AdEventReporter.reportParamCheck(lgAdRequest.ritId, "interstitialfull", "-99993", "\u4f20\u5165\u5e7f\u544a\u4f4dID\u4e3a\u7a7a\u4e14\u914d\u7f6e\u4e2d\u539f\u59cb\u3001\u515c\u5e95\u5e7f\u544a\u4f4d\u4e3a\u7a7a");
                if (callback != null) {
                    callback.onInterstitialFullShowFail(AdEventReporter.ERR_AD_ID_EMPTY_NO_FALLBACK, "\u4f20\u5165\u5e7f\u544a\u4f4dID\u4e3a\u7a7a\u4e14\u914d\u7f6e\u4e2d\u539f\u59cb\u3001\u515c\u5e95\u5e7f\u544a\u4f4d\u4e3a\u7a7a");
                }
                return;
            }
        }

        //若传递的Activity为空
        if (lgAdRequest.activity == null) {
            // Writes the top activity into the request object, so the same request passed in by
            // the caller now holds it too.
            lgAdRequest.activity = ActivityUtils.getTopActivity();

            AdLogger.log(lgAdRequest.ritId, "LGOptMediationAdServiceProxy activity is null, try get TopActivity");
            AdEventReporter.reportParamCheck(lgAdRequest.ritId, "interstitialfull", "-99992", "\u4f20\u5165Activity\u4e3a\u7a7a");

            // 栈顶Activity也为空，回调失败
            if (lgAdRequest.activity == null) {
                // Reached only when the caller gave no activity and there is no top activity
                // either, so there is nothing to show the ad on.
                AdLogger.log(lgAdRequest.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd fail, all activity is null");
                AdEventReporter.reportParamCheck(lgAdRequest.ritId, "interstitialfull", "-99991", "\u4f20\u5165\u7684Activity\u4e3a\u7a7a\uff0c\u83b7\u53d6\u6808\u9876Activity\u4e3a\u7a7a");
                if (callback != null) {
                    callback.onInterstitialFullShowFail(AdEventReporter.ERR_ACTIVITY_AND_TOP_NULL, "\u4f20\u5165\u7684Activity\u4e3a\u7a7a\uff0c\u83b7\u53d6\u6808\u9876Activity\u4e3a\u7a7a");
                }
                return;
            }
        }

        // 线上关闭GroMore
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            // When the mediation layer is switched off remotely, the failure goes to the listener
            // 500 ms later on the main thread instead of at once, and the return skips the config
            // wait entirely.
            AdLogger.log(lgAdRequest.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd fail, groMoreDisabled = true");
            AdEventReporter.reportParamCheck(lgAdRequest.ritId, "interstitialfull", "200007", "\u7ebf\u4e0a\u5173\u95edGroMore");

            // 延迟500ms回调失败
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onInterstitialFullShowFail(SdkRobustConstant.CLOSE_GRO_MORE_CODE, "\u7ebf\u4e0a\u5173\u95edGroMore");
                    }
                }
            }, 500);

            return;
        }

        // Reached only when every check passed; the request now has an activity and, if it came in
        // empty, the configured ad-unit id.
        waitConfigAndShow(lgAdRequest, callback);
    }

    // 等待配置文件加载完成
    private void waitConfigAndShow(final LGOptMediationAdRequestInterstitialFull request, final OptMediationInterstitialFullAdListener callback) {
        // If the mediation config is already loaded, the ad is loaded and shown at once on the
        // current thread.
        if (GMMediationAdSdk.configLoadSuccess()) {
            AdLogger.log(request.ritId, "M configLoadSuccess...");
            loadAndShowAd(request, callback);
        } else {
            AdLogger.log(request.ritId, "M config Loading, please wait for...");

            // 设置配置文件加载监听器，当配置文件加载后开始 loadAd
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {

                    // The listener unregisters itself on its first configLoad, so one request
                    // triggers one load and show even if config loads again later.
                    AdLogger.log(request.ritId, "M waiting for the end, configLoadSuccess...");

                    //加载完毕后移除设置的回调监听
                    GMMediationAdSdk.unregisterConfigCallback(this);

                    loadAndShowAd(request, callback);
                }
            });
        }
    }

    // 广告请求
    private void loadAndShowAd(final LGOptMediationAdRequestInterstitialFull request, final OptMediationInterstitialFullAdListener callback) {
        // 上报 load 事件
        AdEventReporter.reportRequestLoad(request.ritId, "interstitialfull");
        AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy get showInterstitialFullAd request");

        // A new InterstitialAdShow is built for every request from the checked request object; no
        // show state is kept on this service.
        InterstitialAdShow interstitialAdShow = new InterstitialAdShow(request);
        // Each AdSkipCallback event is logged and then passed one-to-one to the caller's listener,
        // and skipped when that listener is null.
        interstitialAdShow.show(new AdSkipCallback() {

            @Override
            public void onShown(String platformName) {
                AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdShow");
                if (callback != null) {
                    callback.onInterstitialFullShow(platformName);
                }
            }

            @Override
            public void onShowFailed(int code, String msg) {
                AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdShowFail code = " + code + " msg = " + msg);
                if (callback != null) {
                    callback.onInterstitialFullShowFail(code, msg);
                }
            }

            @Override
            public void onClicked() {
                AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdClick");
                if (callback != null) {
                    callback.onInterstitialFullClick();
                }
            }

            @Override
            public void onClosed() {
                AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdClose");

                if (callback != null) {
                    callback.onInterstitialFullClosed();
                }
            }

            @Override
            public void onSkipped() {
                AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdSkip");

                if (callback != null) {
                    callback.onInterstitialFullSkip();
                }
            }

        });
    }

    // 检查点击频率
    private boolean isRequestThrottled(String ritId) {

        if (TextUtils.isEmpty(ritId)) {
            return false;
        }

        long currentTime;
        // 检查频率限制
        if (lastRequestTimes.containsKey(ritId)) {
            Long lastTime = lastRequestTimes.get(ritId);
            if (System.currentTimeMillis() - lastTime < CLICK_INTERVAL_MS) {
                return true;
            }
        } else if (System.currentTimeMillis() - lastGlobalTime < CLICK_INTERVAL_MS) {
            return true; // 使用全局限流
        }
        // 更新最后请求时间
        currentTime = System.currentTimeMillis();
        lastRequestTimes.put(ritId, currentTime);

        return false;
    }
}
