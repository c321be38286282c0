/*
 * Singleton front for the mediation ad service that shapes every ad load the same way. It reports
 * the request, flags repeat requests per code ID within one second, and wraps the caller's
 * listener first in a type-specific wrapper built with the code ID, then in a proxy. It rejects
 * the load with an error when the SDK is not initialised, when GroMore is switched off remotely,
 * or when the config DTO is null. Accepted loads wait until the GroMore settings config has loaded
 * and then go to LGMediationAdServiceImpl with a type-specific load callback. Banner and splash
 * loads are first moved onto the main thread, and the other methods forward straight to the
 * delegate.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.ad_mediation.listener.BannerAdListenerWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.listener.FullScreenVideoAdListenerWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.listener.InterstitialFullAdListenerWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.listener.NativeAdListenerWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.listener.RewardVideoAdListenerWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.listener.SplashAdListenerWrapper;
import com.ss.union.game.sdk.ad.proxy.BannerAdListenerProxy;
import com.ss.union.game.sdk.ad.proxy.FullScreenVideoAdListenerProxy;
import com.ss.union.game.sdk.ad.proxy.InterstitialAdListenerProxy;
import com.ss.union.game.sdk.ad.proxy.NativeAdListenerProxy;
import com.ss.union.game.sdk.ad.proxy.RewardAdListenerProxy;
import com.ss.union.game.sdk.ad.proxy.SplashAdListenerProxy;
import com.ss.union.game.sdk.common.service_config.SdkRobustConstant;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.LGSDKCore;

import java.util.HashMap;
import java.util.Map;
import com.ss.union.game.sdk.core.base.constant.GameSDKResult;

public class ThrottledMediationAdService implements LGMediationAdService {

    /**
     * Declared volatile so that the double-checked locking in getInstance gives other threads a
     * fully constructed instance.
     */
    private static volatile ThrottledMediationAdService instance;
    private final LGMediationAdService delegate;
    private static final int THROTTLE_INTERVAL = 1000;

    // CodeID级别的节流：记录每个CodeID的最后请求时间
    private final Map<String, Long> lastRequestTimes = new HashMap<>();

    // 全局最后请求时间，CodeID首次出现时参与判断
    private long lastRequestTime = 0;

    /**
     * The delegate is fetched once here, so every call this instance forwards goes to the same
     * object returned by LGMediationAdServiceImpl.getInstance at construction time.
     */
    private ThrottledMediationAdService() {
        this.delegate = LGMediationAdServiceImpl.getInstance();
    }

    /**
     * The first check runs without the lock so that later calls skip synchronisation. The second
     * check, inside the lock, stops two threads that both saw null from each building an instance.
     */
    public static ThrottledMediationAdService getInstance() {
        if (instance == null) {
            synchronized (ThrottledMediationAdService.class) {
                if (instance == null) {
                    instance = new ThrottledMediationAdService();
                }
            }
        }
        return instance;
    }

    @Override
    public void configPersonalAdsSwitchIsOn(boolean sign) {
        // The setting is passed to the delegate before the new value is reported. The report
        // therefore follows the call that applies it, and an exception from the delegate would
        // skip the report.
        delegate.configPersonalAdsSwitchIsOn(sign);
        PersonalAdsReporter.reportPersonalAdsStatus(sign);
    }

    @Override
    public void blockPersonalizedAds(boolean block) {
        // Same order as the method above: the delegate first, then the report through the legacy
        // reporting call.
        delegate.blockPersonalizedAds(block);
        PersonalAdsReporter.reportPersonalAdsOffLegacy(block);
    }

    @Override
    public String personalizedAdsStatus() {
        return delegate.personalizedAdsStatus();
    }

    // 定位权限

    @Override
    public void setLocationPermissionSwitch(boolean on) {
        delegate.setLocationPermissionSwitch(on);
    }

    @Override
    public boolean getLocationPermissionSwitch() {
        return delegate.getLocationPermissionSwitch();
    }

    /**
     * Loads a native ad. The steps here are repeated by the other five load methods: report the
     * load, check throttling, wrap the listener, reject on no init, then on GroMore disabled, then
     * on a null DTO, and finally wait for the config. Only the type name used in reports, the
     * wrapper, the proxy and the load callback differ between them.
     */
    @Override
    public void loadNativeAd(Activity activity, LGMediationAdNativeAdDTO configDTO, MediationNativeAdListener listener) {
        // A null DTO yields the empty code ID, which isThrottled never throttles. The load is
        // still reported under that empty ID before the null DTO is rejected further down.
        String codeId = (null != configDTO) ? configDTO.codeID : "";
        AdEventReporter.reportLoad(codeId, "native");

        // A throttled request is only reported as a repeat click. Nothing returns here, so the
        // load continues exactly as an unthrottled one would.
        if (isThrottled(codeId)) {
            AdEventReporter.reportLoadRepeatClick(codeId, "native");
        }

        NativeAdListenerWrapper listenerWrapper = new NativeAdListenerWrapper(codeId, listener);
        // From here on, every error and the delegate's load callback receive this proxied listener
        // and never the caller's raw listener. If it is null, the errors below are only logged.
        final MediationNativeAdListener finalListener = (MediationNativeAdListener) new NativeAdListenerProxy().wrapper(listenerWrapper);
        // The checks run in a fixed order, and the first failure decides the error code. For
        // example, with an uninitialised SDK and a null DTO, the listener gets
        // ERRNO_SDK_HAS_NOT_INITIALIZED, not ERRNO_PARAMS_ERROR.
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (finalListener != null) {
                finalListener.onError(GameSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED, "SDK还未初始化完成");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadNativeAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        //线上关闭聚合广告的特殊处理
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            // Unlike the two other rejections, which call the listener synchronously on the
            // caller's thread, this error is posted to the main thread and delivered after 500 ms.
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalListener != null) {
                        finalListener.onError(SdkRobustConstant.CLOSE_GRO_MORE_CODE, "线上关闭GroMore");
                    } else {
                        LogUtils.log("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }

        if (configDTO == null) {
            if (finalListener != null) {
                finalListener.onError(GameSDKResult.ERRNO_PARAMS_ERROR, "参数错误");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadNativeAd configDTO and listener is null...");
            }
            return;
        }

        waitForConfig(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                // Runs either at once or later from the config callback. The activity and DTO
                // captured at call time are the ones used, and results reach the caller through
                // NativeAdLoadCallback holding the DTO and the proxied listener.
                delegate.loadNativeAd(activity, configDTO, new NativeAdLoadCallback(configDTO, finalListener));
            }
        });
    }

    /**
     * Same sequence as loadNativeAd. It is reported under "interstitialfull" and uses the
     * interstitial wrapper, proxy and load callback, and it runs on whatever thread calls it.
     */
    @Override
    public void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO configDTO, MediationInterstitialFullAdListener listener) {
        String codeId = (null != configDTO) ? configDTO.codeID : "";
        AdEventReporter.reportLoad(codeId, "interstitialfull");

        if (isThrottled(codeId)) {
            AdEventReporter.reportLoadRepeatClick(codeId, "interstitialfull");
        }

        InterstitialFullAdListenerWrapper listenerWrapper = new InterstitialFullAdListenerWrapper(codeId, listener);
        final MediationInterstitialFullAdListener finalListener = (MediationInterstitialFullAdListener) new InterstitialAdListenerProxy().wrapper(listenerWrapper);
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (finalListener != null) {
                finalListener.onError(GameSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED, "SDK还未初始化完成");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadInterstitialFullAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        //线上关闭聚合广告的特殊处理
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalListener != null) {
                        finalListener.onError(SdkRobustConstant.CLOSE_GRO_MORE_CODE, "线上关闭GroMore");
                    } else {
                        LogUtils.log("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }

        if (configDTO == null) {
            if (finalListener != null) {
                finalListener.onError(GameSDKResult.ERRNO_PARAMS_ERROR, "参数错误");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadInterstitialFullAd configDTO and listener is null...");
            }
            return;
        }

        waitForConfig(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                delegate.loadInterstitialFullAd(activity, configDTO, new InterstitialFullAdLoadCallback(configDTO, finalListener));
            }
        });
    }

    /**
     * Same sequence as loadNativeAd. It is reported under "fullScreen" and uses the full-screen
     * video wrapper, proxy and load callback.
     */
    @Override
    public void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO configDTO, MediationFullScreenVideoAdListener listener) {
        String codeId = (null != configDTO) ? configDTO.codeID : "";
        AdEventReporter.reportLoad(codeId, "fullScreen");

        if (isThrottled(codeId)) {
            AdEventReporter.reportLoadRepeatClick(codeId, "fullScreen");
        }

        FullScreenVideoAdListenerWrapper listenerWrapper = new FullScreenVideoAdListenerWrapper(codeId, listener);
        final MediationFullScreenVideoAdListener finalListener = (MediationFullScreenVideoAdListener) new FullScreenVideoAdListenerProxy().wrapper(listenerWrapper);
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (finalListener != null) {
                finalListener.onError(GameSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED, "SDK还未初始化完成");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadFullScreenVideoAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        //线上关闭聚合广告的特殊处理
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalListener != null) {
                        finalListener.onError(SdkRobustConstant.CLOSE_GRO_MORE_CODE, "线上关闭GroMore");
                    } else {
                        LogUtils.log("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }

        if (configDTO == null) {
            if (finalListener != null) {
                finalListener.onError(GameSDKResult.ERRNO_PARAMS_ERROR, "参数错误");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadFullScreenVideoAd configDTO and listener is null...");
            }
            return;
        }

        waitForConfig(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                delegate.loadFullScreenVideoAd(activity, configDTO, new FullScreenVideoAdLoadCallback(configDTO, finalListener));
            }
        });
    }

    /**
     * Same sequence as loadNativeAd. It is reported under "reward" and uses the reward video
     * wrapper, proxy and load callback.
     */
    @Override
    public void loadRewardAd(Activity activity, LGMediationAdRewardVideoAdDTO configDTO, MediationRewardVideoAdListener listener) {
        String codeId = (null != configDTO) ? configDTO.codeID : "";
        AdEventReporter.reportLoad(codeId, "reward");

        if (isThrottled(codeId)) {
            AdEventReporter.reportLoadRepeatClick(codeId, "reward");
        }

        RewardVideoAdListenerWrapper listenerWrapper = new RewardVideoAdListenerWrapper(codeId, listener);

        final MediationRewardVideoAdListener finalListener = (MediationRewardVideoAdListener) new RewardAdListenerProxy().wrapper(listenerWrapper);
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (finalListener != null) {
                finalListener.onError(GameSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED, "SDK还未初始化完成");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadRewardAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        //线上关闭聚合广告的特殊处理
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalListener != null) {
                        finalListener.onError(SdkRobustConstant.CLOSE_GRO_MORE_CODE, "线上关闭GroMore");
                    } else {
                        LogUtils.log("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }

        if (configDTO == null) {
            if (finalListener != null) {
                finalListener.onError(GameSDKResult.ERRNO_PARAMS_ERROR, "参数错误");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadRewardAd configDTO and listener is null...");
            }
            return;
        }

        waitForConfig(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                delegate.loadRewardAd(activity, configDTO, new RewardVideoAdLoadCallback(configDTO, finalListener));
            }
        });
    }

    @Override
    public void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO configDTO, MediationBannerAdListener listener) {
        // When called off the main thread, the whole call is re-posted to the main thread with the
        // caller's original listener, and this call returns. Reporting, throttling and wrapping
        // then happen exactly once, on the main thread, so the listener is not wrapped twice.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    //非主线程调用时切回主线程，用原始listener重新加载
                    ThrottledMediationAdService.this.loadBannerAd(activity, configDTO, listener);
                }
            });
            return;
        }
        String codeId = (null != configDTO) ? configDTO.codeID : "";
        AdEventReporter.reportLoad(codeId, "banner");

        if (isThrottled(codeId)) {
            AdEventReporter.reportLoadRepeatClick(codeId, "banner");
        }

        // From here on, the method follows the loadNativeAd sequence, reported under "banner".
        BannerAdListenerWrapper listenerWrapper = new BannerAdListenerWrapper(codeId, listener);


        final MediationBannerAdListener finalListener = (MediationBannerAdListener) new BannerAdListenerProxy().wrapper(listenerWrapper);
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (finalListener != null) {
                finalListener.onError(GameSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED, "SDK还未初始化完成");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadBannerAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        //线上关闭聚合广告的特殊处理
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalListener != null) {
                        finalListener.onError(SdkRobustConstant.CLOSE_GRO_MORE_CODE, "线上关闭GroMore");
                    } else {
                        LogUtils.log("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }

        if (configDTO == null) {
            if (finalListener != null) {
                finalListener.onError(GameSDKResult.ERRNO_PARAMS_ERROR, "参数错误");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadBannerAd configDTO and listener is null...");
            }
            return;
        }

        waitForConfig(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                delegate.loadBannerAd(activity, configDTO, new BannerAdLoadCallback(configDTO, finalListener));
            }
        });

    }

    @Override
    public void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO configDTO, MediationSplashAdListener listener) {
        // Same main-thread hop as loadBannerAd. Everything after it, including the throttle check,
        // runs only on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    //非主线程调用时切回主线程，用原始listener重新加载
                    ThrottledMediationAdService.this.loadSplashAd(activity, configDTO, listener);
                }
            });
            return;
        }
        String codeId = (null != configDTO) ? configDTO.codeID : "";
        AdEventReporter.reportLoad(codeId, "splash");

        if (isThrottled(codeId)) {
            AdEventReporter.reportLoadRepeatClick(codeId, "splash");
        }

        // The rest of the method follows the loadNativeAd sequence, reported under "splash" and
        // finishing with SplashAdLoadCallback.
        SplashAdListenerWrapper listenerWrapper = new SplashAdListenerWrapper(codeId, listener);
        final MediationSplashAdListener finalListener = (MediationSplashAdListener) new SplashAdListenerProxy().wrapper(listenerWrapper);
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (finalListener != null) {
                finalListener.onError(GameSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED, "SDK还未初始化完成");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadSplashAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        //线上关闭聚合广告的特殊处理
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalListener != null) {
                        finalListener.onError(SdkRobustConstant.CLOSE_GRO_MORE_CODE, "线上关闭GroMore");
                    } else {
                        LogUtils.log("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }

        if (configDTO == null) {
            if (finalListener != null) {
                finalListener.onError(GameSDKResult.ERRNO_PARAMS_ERROR, "参数错误");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadSplashAd configDTO and listener is null...");
            }
            return;
        }

        waitForConfig(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                delegate.loadSplashAd(activity, configDTO, new SplashAdLoadCallback(configDTO, finalListener));
            }
        });
    }

    @Override
    public String getUserValueGroup() {
        // Forwarded unchanged, with no init or config check, unlike the load methods.
        return delegate.getUserValueGroup();
    }

    @Override
    public String getSDKVersion() {
        return delegate.getSDKVersion();
    }

    /**
     * When the GroMore settings config is already loaded, the callback runs synchronously on the
     * current thread. Otherwise a separate one-shot callback is registered for each pending load,
     * so every load queued before the config arrives runs once it does.
     */
    private void waitForConfig(GMSettingConfigCallback callback) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            callback.configLoad();
            LogUtils.log("Ad_Mediation 广告", "configLoadSuccess...");
        } else {
            LogUtils.log("Ad_Mediation 广告", "config Loading, please wait for...");
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    LogUtils.log("Ad_Mediation 广告", "waiting for the end, configLoadSuccess...");
                    callback.configLoad();
                    // Removes itself only after running the load, so a later config notification
                    // cannot start the same load a second time. Here, this refers to the anonymous
                    // callback, not the service.
                    GMMediationAdSdk.unregisterConfigCallback(this);
                }
            });
        }
    }

    /**
     * 节流检查：基于CodeID的独立节流
     * @param codeId 广告位ID
     * @return true表示1秒内重复请求，false表示正常
     */
    private boolean isThrottled(String codeId) {
        // Null or empty code IDs, such as those from a null DTO, are never throttled, and nothing
        // is recorded for them in the map.
        if (TextUtils.isEmpty(codeId)) {
            return false;
        }

        // A code ID already in the map is compared with its own last accepted time. An ID not seen
        // before is compared with the lastRequestTime field instead.
        if (lastRequestTimes.containsKey(codeId)) {
            // 1s阈值内重复
            long lastTime = lastRequestTimes.get(codeId);
            // Example: a request accepted at 10 000 ms is followed by retries at 10 400 ms and 11
            // 000 ms. The first gives 400 < 1000, so it is throttled and the time is not updated.
            // The second gives exactly 1000, so it passes and records 11 000, and throttled calls
            // never extend the window.
            if (System.currentTimeMillis() - lastTime < THROTTLE_INTERVAL) {
                return true;
            }
        } else {
            // 该CodeID首次出现，检查全局最后请求时间
            if (System.currentTimeMillis() - lastRequestTime < THROTTLE_INTERVAL) {
                return true;
            }
        }

        // 不满足条件，则放行并更新时间戳
        long currentTime = System.currentTimeMillis();
        // Only accepted requests are recorded. Entries are never removed, so the map keeps one
        // timestamp for each distinct non-empty code ID ever requested.
        lastRequestTimes.put(codeId, currentTime);

        return false;
    }
}
