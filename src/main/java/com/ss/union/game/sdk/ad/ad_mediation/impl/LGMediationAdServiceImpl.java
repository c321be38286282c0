/*
 * Singleton implementation of the mediation ad service that turns the game's ad DTOs into
 * mediation SDK load requests and hands the results back through listener callbacks. Each load
 * method follows the same path: AdSlotFactory builds a slot from the DTO, a mediation SDK ad
 * object is created for the activity and dto.codeID, and the SDK's load callbacks become listener
 * calls posted to the main thread through MainThreadExecutor. A successful load reaches the
 * listener as a game-side ad wrapper that also carries the originating DTO. Personalized-ad
 * preferences are kept in AdConfigManager, the location switch is kept on the singleton itself,
 * and two query methods read values straight from GMMediationAdSdk.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.MediationSdkInitializer;
import com.ss.union.game.sdk.ad.ad_mediation.config.AdConfigManager;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdSlotFactory;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.ss.union.game.sdk.core.base.constant.GameSDKResult;

public class LGMediationAdServiceImpl implements LGMediationAdService {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile LGMediationAdServiceImpl instance;
    private static final String logTag = "LGUnifyAdManagerImpl";

    /**
     * Starts as true until setLocationPermissionSwitch changes it; the methods here only store and
     * return it.
     */
    private boolean locationPermission = true;

    /**
     * Private so that instances come only from getInstance.
     */
    private LGMediationAdServiceImpl() {

    }

    static final String unionFullKey = "union_full";
    static final String unionRewardKey = "union_reward";

    /**
     * Lazily creates the single instance. The first check skips locking once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static LGMediationAdServiceImpl getInstance() {
        if (instance == null) {
            synchronized (LGMediationAdServiceImpl.class) {
                if (instance == null) {
                    instance = new LGMediationAdServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void configPersonalAdsSwitchIsOn(boolean isOn) {
        // A switch that is on stores "1" and one that is off stores "0". The current ad data is
        // then passed back to AdConfigManager so the SDK custom data reflects the new type.
        AdConfigManager.setPersonalAdsType(isOn ? "1" : "0");
        AdConfigManager.updatePangleCustomData(AdConfigManager.getAdData());
    }

    @Override
    public void blockPersonalizedAds(boolean isOn) {
        // Inverse mapping of configPersonalAdsSwitchIsOn: blocking (true) stores "0" and
        // unblocking stores "1", so blockPersonalizedAds(true) leaves the same state as
        // configPersonalAdsSwitchIsOn(false).
        AdConfigManager.setPersonalAdsType(isOn ? "0" : "1");
        AdConfigManager.updatePangleCustomData(AdConfigManager.getAdData());
    }

    @Override
    public String personalizedAdsStatus() {
        // Returns whatever string AdConfigManager holds, which is "1" or "0" when it was set
        // through the two methods above.
        return AdConfigManager.getPersonalAdsType();
    }

    @Override
    public void setLocationPermissionSwitch(boolean isEnable) {
        this.locationPermission = isEnable;
    }

    @Override
    public boolean getLocationPermissionSwitch() {
        return locationPermission;
    }

    /**
     * Loads native ads for the DTO's ad unit and reports them to the listener as a list of
     * NativeAdWrapper objects.
     */
    @Override
    public void loadNativeAd(Activity activity, final LGMediationAdNativeAdDTO dto, final MediationNativeAdListener listener) {
        AdLogger.log("loadNativeAd() Start");
        GMAdSlotNative adSlot = AdSlotFactory.createNativeSlot(dto);
        // A null slot means the DTO could not be turned into a request. This error is reported
        // synchronously on the caller's thread, unlike SDK results, which are posted to the main
        // thread.
        if (adSlot == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(GameSDKResult.ERRNO_PARAMS_ERROR, "参数错误");
            return;
        }
        // dto.codeID identifies the ad unit given to the SDK object, while the slot from
        // AdSlotFactory is passed separately to loadAd.
        String adUnitId = dto.codeID;
        final GMUnifiedNativeAd ad = new GMUnifiedNativeAd(activity, adUnitId);
        ad.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(final List<GMNativeAd> list) {
                AdLogger.log("loadNativeAd() AdLoaded");
                // Posting moves listener delivery onto the main thread, whatever thread the SDK
                // calls back on.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each loaded native ad is wrapped together with the same DTO, in the
                        // SDK's list order. An empty list from the SDK reaches the listener as an
                        // empty list.
                        List<LGMediationAdNativeAd> nativeAdList = new ArrayList<>();
                        for (GMNativeAd gmNativeAd : list) {
                            nativeAdList.add(new NativeAdWrapper(gmNativeAd, dto));
                        }
                        listener.onNativeAdLoad(nativeAdList);
                    }
                });
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // Code and message are copied into final locals before posting. TextUtils.isEmpty
                // treats null as empty, so a null or empty SDK message becomes "" and listeners
                // get a non-null message.
                final int code = adError.code;
                final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                AdLogger.log("loadNativeAd() fail " + adError.toString());
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, message);
                    }
                });
            }
        });
    }

    /**
     * Loads an interstitial full ad. The loaded and cached stages are reported separately, and a
     * failure goes to onError.
     */
    @Override
    public void loadInterstitialFullAd(Activity activity, final LGMediationAdInterstitialFullAdDTO dto, final MediationInterstitialFullAdListener listener) {
        AdLogger.log("loadInterstitialFullAd() Start");
        GMAdSlotInterstitialFull adSlot = AdSlotFactory.createInterstitialFullSlot(dto);
        if (adSlot == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(GameSDKResult.ERRNO_PARAMS_ERROR, "参数错误");
            return;
        }
        String adUnitId = dto.codeID;
        final GMInterstitialFullAd ad = new GMInterstitialFullAd(activity, adUnitId);
        ad.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                AdLogger.log("onInterstitialFullAdLoad() AdLoaded");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // A new wrapper is built around the same SDK ad object for both the load
                        // and the cached callbacks, so one load gives the listener two distinct
                        // wrapper instances.
                        listener.onInterstitialFullAdLoad(new InterstitialFullAdWrapper(ad, dto));
                    }
                });
            }

            @Override
            public void onInterstitialFullCached() {
                AdLogger.log("onInterstitialFullCached() Cached");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInterstitialFullCached(new InterstitialFullAdWrapper(ad, dto));
                    }
                });
            }

            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                final int code = adError.code;
                final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                AdLogger.log("onInterstitialFullLoadFail() fail " + adError.toString());
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, message);
                    }
                });
            }
        });
    }

    /**
     * Loads a full-screen video ad with the same slot, load, cached and failure flow as
     * interstitials.
     */
    @Override
    public void loadFullScreenVideoAd(Activity activity, final LGMediationAdFullScreenVideoAdDTO dto, final MediationFullScreenVideoAdListener listener) {
        AdLogger.log("loadFullScreenVideoAd() Start");
        GMAdSlotFullVideo adSlot = AdSlotFactory.createFullScreenVideoSlot(dto);
        if (adSlot == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(GameSDKResult.ERRNO_PARAMS_ERROR, "参数错误");
            return;
        }
        String adUnitId = dto.codeID;
        final GMFullVideoAd ad = new GMFullVideoAd(activity, adUnitId);
        ad.loadAd(adSlot, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoAdLoad() {
                AdLogger.log("loadFullScreenVideoAd() AdLoaded");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // As with interstitials, the load and cached callbacks each get a fresh
                        // MediationFullScreenVideoAd over the same GMFullVideoAd.
                        listener.onFullVideoAdLoad(new MediationFullScreenVideoAd(ad, dto));
                    }
                });
            }

            @Override
            public void onFullVideoCached() {
                AdLogger.log("loadFullScreenVideoAd() Cached");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullVideoCached(new MediationFullScreenVideoAd(ad, dto));
                    }
                });
            }

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                final int code = adError.code;
                final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                AdLogger.log("loadFullScreenVideoAd() fail " + adError.toString());
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, message);
                    }
                });
            }
        });
    }

    /**
     * Loads a rewarded video ad and reports its loaded and cached stages and any failure.
     */
    @Override
    public void loadRewardAd(Activity activity, final LGMediationAdRewardVideoAdDTO dto, final MediationRewardVideoAdListener listener) {
        AdLogger.log("loadRewardAd() Start");
        GMAdSlotRewardVideo adSlot = AdSlotFactory.createRewardVideoSlot(dto);
        if (adSlot == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(GameSDKResult.ERRNO_PARAMS_ERROR, "参数错误");
            return;
        }
        String adUnitId = dto.codeID;
        final GMRewardAd ad = new GMRewardAd(activity, adUnitId);
        // Unlike the other formats, one wrapper is created before loading and shared by both
        // callbacks, so onRewardVideoAdLoad and onRewardVideoCached hand over the same instance.
        final LGMediationAdRewardVideoAd rewardAd = new RewardVideoAdImpl(ad, dto);
        ad.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                AdLogger.log("loadRewardAd() AdLoaded");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoAdLoad(rewardAd);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                AdLogger.log("loadRewardAd() Cached");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoCached(rewardAd);
                    }
                });
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                final int code = adError.code;
                final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                AdLogger.log("loadRewardAd() fail " + adError.toString());
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, message);
                    }
                });
            }
        });
    }

    /**
     * Loads a banner ad and delivers it as a MediationBannerAd bound to the DTO.
     */
    @Override
    public void loadBannerAd(Activity activity, final LGMediationAdNativeBannerAdDTO dto, final MediationBannerAdListener listener) {
        AdLogger.log("loadBannerAd() Start");
        GMAdSlotBanner adSlot = AdSlotFactory.createBannerSlot(dto);
        if (adSlot == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(GameSDKResult.ERRNO_PARAMS_ERROR, "参数错误");
            return;
        }
        String adUnitId = dto.codeID;
        final GMBannerAd ad = new GMBannerAd(activity, adUnitId);
        // The banner callback reports only success and failure; there is no cached stage, so
        // listeners get a single onBannerAdLoad.
        ad.loadAd(adSlot, new GMBannerAdLoadCallback() {

            @Override
            public void onAdLoaded() {
                AdLogger.log("loadBannerAd() AdLoaded");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBannerAdLoad(new MediationBannerAd(ad, dto));
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                final int code = adError.code;
                final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                AdLogger.log("loadBannerAd() fail " + adError.toString());
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, message);
                    }
                });
            }
        });
    }

    /**
     * Loads a splash ad. Success yields a SplashAdImpl, failure yields an error code and message,
     * and a timeout yields a separate onTimeout call.
     */
    @Override
    public void loadSplashAd(Activity activity, final LGMediationAdSplashAdDTO dto, final MediationSplashAdListener listener) {
        AdLogger.log("loadSplashAd() Start");
        GMAdSlotSplash adSlot = AdSlotFactory.createSplashSlot(dto);
        if (adSlot == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(GameSDKResult.ERRNO_PARAMS_ERROR, "参数错误");
            return;
        }
        String adUnitId = dto.codeID;
        final GMSplashAd ad = new GMSplashAd(activity, adUnitId);
        // Splash loading takes a request-info object in addition to the slot. It supplies
        // dto.defaultAdRitId as the network slot id and the app id held in
        // MediationSdkInitializer.appId, both read when the SDK calls these getters.
        ad.loadAd(adSlot, new GMNetworkRequestInfo() {
            @Override
            public String getAdNetworkSlotId() {
                return dto.defaultAdRitId;
            }

            @Override
            public String getAppId() {
                return MediationSdkInitializer.appId;
            }
        }, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                AdLogger.log("loadSplashAd() load success");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSplashAdLoad(new SplashAdImpl(ad, dto));
                    }
                });
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                final int code = adError.code;
                final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                AdLogger.log("loadSplashAd() fail " + adError.toString());
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, message);
                    }
                });
            }

            // A timeout goes to onTimeout rather than onError, so listeners must handle it as its
            // own outcome.
            @Override
            public void onAdLoadTimeout() {
                AdLogger.log("loadSplashAd() timeout");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeout();
                    }
                });
            }
        });
    }

    @Override
    public String getUserValueGroup() {
        // Extra info comes back from the SDK as a raw Map. A null map falls through to the same
        // default as a missing key.
        Map extraInfo = GMMediationAdSdk.getGMSDKExtraInfo();
        AdLogger.log("getUserValueGroup() extraInfo = " + extraInfo);
        if (extraInfo != null) {
            Object obj = extraInfo.get("gm_usb");
            // Only a String value under "gm_usb" is returned. A missing key, or a non-String value
            // such as an Integer, falls through to "{}".
            if (obj != null && obj instanceof String) {
                return (String) obj;
            }
        }
        // The fallback is an empty JSON object literal, and the String branch returns only a
        // non-null value, so callers always receive a non-null string.
        return "{}";
    }

    @Override
    public String getSDKVersion() {
        // Delegates directly to the mediation SDK on every call and keeps no cached copy.
        return GMMediationAdSdk.getSdkVersion();
    }
}
