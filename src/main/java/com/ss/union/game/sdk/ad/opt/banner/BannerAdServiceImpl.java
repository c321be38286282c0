/*
 * Shows banner ads on request. Each call moves to the main thread and waits for the activity
 * through ActivityRunner. It then runs a chain of checks: SDK init, debug ritId match, ritId
 * fallback, activity fallback and the GroMore switch. The first check that fails reports a
 * param-check event, tells the listener and stops the chain. If every check passes, it waits for
 * the mediation config when needed, builds a BannerAdShow and forwards that banner's events to the
 * listener. bannerAdMap is the shared state: a banner is stored by ritId once shown, dropped on
 * failure or close, and released by removeBannerAd.
 */
package com.ss.union.game.sdk.ad.opt.banner;

import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.runner.ActivityRunner;
import com.ss.union.game.sdk.ad.opt.callback.VideoAdCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.show.BannerAdShow;
import com.ss.union.game.sdk.ad.opt.service.LGOptBannerAdService;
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

public class BannerAdServiceImpl implements LGOptBannerAdService {
    /**
     * Written by the show callbacks and read by removeBannerAdById. A banner shown later for the
     * same ritId replaces the earlier entry.
     */
    private Map<String, BannerAdShow> bannerAdMap;
    private final Map<String, Long> lastShowTimes = new HashMap<>();
    private long lastGlobalTime = 0;
    private static final int MIN_INTERVAL_MS = 1000;

    /**
     * Private, so the only instance is the one SingletonHolder creates when getInstance is first
     * called.
     */
    private BannerAdServiceImpl() {
        bannerAdMap = new HashMap<>();
    }

    public static LGOptBannerAdService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void showBannerAd(final LGOptMediationAdRequestBanner request, final OptMediationBannerAdListener callback) {
        // Posting makes showBannerAd return at once. Every check, report and listener call below
        // happens later, on the main thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // A null request passes a null activity here, and doShowBannerAd then builds a
                // default request.
                ActivityRunner.runWhenReady(request == null ? null : request.activity, new Runnable() {
                    @Override
                    public void run() {
                        doShowBannerAd(request, callback);
                    }
                });
            }
        });
    }

    /**
     * The order of the checks matters because isRitIdFound may write a configured id into
     * request.ritId. So reportRequest, isSdkInit and isCPRitId see the caller's id, which may be
     * empty, while every later step uses the substituted one.
     */
    private void doShowBannerAd(LGOptMediationAdRequestBanner request, final OptMediationBannerAdListener callback) {
        if (request == null) {
            AdLogger.log("LGOptMediationAdServiceProxy", "showBannerAd request is null, new instance");
            // The default request has a null ritId and a null activity, so it always goes through
            // both fallbacks below.
            request = new LGOptMediationAdRequestBanner(null, null);
        }
        AdEventReporter.reportRequest(request.ritId, "banner");

        if (!isSdkInit(request, callback)) return;
        // No listener call on this path, because a failed check exits the app.
        if (!isCPRitId(request)) return;
        if (!isRitIdFound(request, callback)) return;
        // Falls back to the top activity. The "-99992" event is reported even when the fallback
        // finds one; the show fails with ERR_ACTIVITY_AND_TOP_NULL only when both activities are
        // null.
        if (request.activity == null) {
            request.activity = ActivityUtils.getTopActivity();
            AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy activity is null, try get TopActivity");
            AdEventReporter.reportParamCheck(request.ritId, "banner", "-99992", "传入Activity为空");
            if (request.activity == null) {
                AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd fail, all activity is null");
                AdEventReporter.reportParamCheck(request.ritId, "banner", "-99991", "传入的Activity为空，获取栈顶Activity为空");
                if (callback != null) {
                    callback.onAdShowFail(AdEventReporter.ERR_ACTIVITY_AND_TOP_NULL, "传入的Activity为空，获取栈顶Activity为空");
                }
                return;
            }
        }
        if (!isGroMoreSDKEnable(request, callback)) return;
        loadConfigAndShow(request, callback);
    }

    /**
     * Tells two failures apart. If init was called but did not succeed, the code is
     * ERR_SDK_INIT_FAILED; if init was never called, it is ERR_SDK_NOT_INITIALIZED. The same code
     * goes to the report as a string and to the listener as an int.
     */
    private boolean isSdkInit(LGOptMediationAdRequestBanner request, OptMediationBannerAdListener callback) {
        if (!LGSDKCore.isSdkInitSuccess()) {
            int code;
            String msg;
            if (LGSDKCore.hasCallSdkInit()) {
                code = AdEventReporter.ERR_SDK_INIT_FAILED;
                msg = "SDK初始化失败";
            } else {
                code = AdEventReporter.ERR_SDK_NOT_INITIALIZED;
                msg = "SDK未初始化";
            }
            AdEventReporter.reportParamCheck(request.ritId, "banner", code+"", msg);
            AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd fail, sdk not init success");
            if (callback != null) {
                callback.onAdShowFail(code, msg);
            }
            return false;
        }
        return true;
    }

    /**
     * Has an effect only in debug builds. There, a ritId missing from the configured CP banner ids
     * exits the app; release builds always pass.
     */
    private boolean isCPRitId(LGOptMediationAdRequestBanner request) {
        if (ConfigManager.AppConfig.isDebug()) {
            if (!LGOptAdConfigManager.getInstance().checkCPBannerRitIdIsInConfig(request.ritId)) {
                AdLogger.log(request.ritId, "传入广告位id与配置中广告位不匹配, 请检查传入广告位");
                ActivityUtils.exitApp();
                return false;
            }
        }
        return true;
    }

    /**
     * Fails only when both the normal and the fallback configured ids are empty. Example: an empty
     * caller id, an empty normal id and a non-empty fallback id passes, and request.ritId stays
     * empty.
     */
    private boolean isRitIdFound(LGOptMediationAdRequestBanner request, OptMediationBannerAdListener callback) {
        if (TextUtils.isEmpty(request.ritId)) {
            String ritId = LGOptAdConfigManager.getInstance().getAvailableNormalRitBanner();
            String fallbackRitId = LGOptAdConfigManager.getInstance().getFallbackRitBanner();
            // Assigned before reporting, so the "-99994" event carries the substituted id rather
            // than the caller's empty one.
            request.ritId = ritId;
            AdLogger.log("LGOptMediationAdServiceProxy", "showBannerAd cp ritId is empty");
            AdEventReporter.reportParamCheck(request.ritId, "banner", "-99994", "传入广告位ID为空");
            if (TextUtils.isEmpty(ritId) && TextUtils.isEmpty(fallbackRitId)) {
                AdLogger.log("LGOptMediationAdServiceProxy", "showBannerAd all ritId is empty");
                AdEventReporter.reportParamCheck(request.ritId, "banner", "-99993", "传入广告位ID为空且配置中原始、兜底广告位为空");
                if (callback != null) {
                    callback.onAdShowFail(AdEventReporter.ERR_AD_ID_EMPTY_NO_FALLBACK, "传入广告位ID为空且配置中原始、兜底广告位为空");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * When GroMore is switched off remotely, this returns false at once. The listener gets
     * CLOSE_GRO_MORE_CODE about 500 ms later on the main thread.
     */
    private boolean isGroMoreSDKEnable(LGOptMediationAdRequestBanner adRequest, OptMediationBannerAdListener adListener) {
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            AdLogger.log(adRequest.ritId, "LGOptMediationAdServiceProxy showBannerAd fail, groMoreDisabled = true");
            AdEventReporter.reportParamCheck(adRequest.ritId, "banner", "200007", "线上关闭GroMore");
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onAdShowFail(SdkRobustConstant.CLOSE_GRO_MORE_CODE, "线上关闭GroMore");
                    }
                }
            }, 500);
            return false;
        }
        return true;
    }

    /**
     * If the mediation config has loaded, the banner is requested immediately. Otherwise the
     * request is deferred to a config callback that keeps this request and listener.
     */
    private void loadConfigAndShow(LGOptMediationAdRequestBanner request, final OptMediationBannerAdListener callback) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            AdLogger.log(request.ritId, "M configLoadSuccess...");
            requestBannerAd(request, callback);
        } else {
            AdLogger.log(request.ritId, "M config Loading, please wait for...");
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    AdLogger.log(request.ritId, "M waiting for the end, configLoadSuccess...");
                    // Unregistering inside the callback makes it one-shot, so a later configLoad
                    // call does not request this banner a second time.
                    GMMediationAdSdk.unregisterConfigCallback(this);
                    requestBannerAd(request, callback);

                }
            });
        }
    }

    /**
     * Builds a new BannerAdShow for every request and maps its events to the listener.
     * onRewardCompleted becomes onAdOpened, onAdAbandoned becomes onAdLeftApplication, and the
     * other events map to their same-named listener methods.
     */
    private void requestBannerAd(final LGOptMediationAdRequestBanner request, final OptMediationBannerAdListener callback) {
        AdEventReporter.reportRequestLoad(request.ritId, "banner");
        AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy get showBannerAd request");
        final BannerAdShow bannerAdShow = new BannerAdShow(request);
        bannerAdShow.show(new VideoAdCallback() {
            @Override
            public void onRewardCompleted() {
                AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdOpened");
                if (callback != null) {
                    callback.onAdOpened();
                }
            }

            @Override
            public void onAdAbandoned() {
                AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdLeftApplication");
                if (callback != null) {
                    callback.onAdLeftApplication();
                }
            }

            @Override
            public void onShown(String ritId) {
                AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdShow");
                // The banner is stored only after it shows, so a removeBannerAd call before
                // onShown finds nothing and only logs. The map key is request.ritId, while the
                // listener receives the ritId argument passed by BannerAdShow.
                bannerAdMap.put(request.ritId, bannerAdShow);
                if (callback != null) {
                    callback.onAdShow(ritId);
                }
            }

            @Override
            public void onShowFailed(int code, String msg) {
                // Removing the entry on failure keeps removeBannerAd from releasing a banner that
                // never showed.
                bannerAdMap.remove(request.ritId);
                AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdShowFail code = " + code + " msg = " + msg);
                if (callback != null) {
                    callback.onAdShowFail(code, msg);
                }
            }

            @Override
            public void onClicked() {
                AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdClick");
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onClosed() {
                AdLogger.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdClose");
                bannerAdMap.remove(request.ritId);
                if (callback != null) {
                    callback.onAdClosed();
                }
            }
        });
    }

    @Override
    public void removeBannerAd(final String ritId) {
        // Posted to the main thread, so it runs after any show work that was posted earlier.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                removeBannerAdById(ritId);
            }
        });
    }

    /**
     * Releases the stored banner but does not remove its map entry itself. An unknown ritId, or a
     * null one, only logs.
     */
    private void removeBannerAdById(String ritId) {
        BannerAdShow ad = bannerAdMap.get(ritId);
        if (ad != null) {
            ad.release();
        } else {
            AdLogger.log(ritId, "LGOptMediationAdServiceProxy removeBannerAd failure, ad is null");
        }
    }

    private boolean isThrottled(String ritId) {
        if (TextUtils.isEmpty(ritId)) {
            return false;
        }

        if (lastShowTimes.containsKey(ritId)) {
            Long lastShowTime = lastShowTimes.get(ritId);
            if (System.currentTimeMillis() - lastShowTime < MIN_INTERVAL_MS) {
                return true;
            }
        }
        // 检查全局频率限制
        else if (System.currentTimeMillis() - lastGlobalTime < MIN_INTERVAL_MS) {
            return true;
        }
        // 更新时间记录
        long now = System.currentTimeMillis();
        lastShowTimes.put(ritId, now);
        return false;
    }

    /**
     * Holder idiom: INSTANCE is created when this class first loads, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        public static final LGOptBannerAdService INSTANCE = new BannerAdServiceImpl();
    }
}
