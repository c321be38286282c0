/*
 * Acts as the single entry point for ad loading and ad privacy settings, handed out through a
 * holder-class singleton. Interstitial-full, reward and banner loads first ask
 * LGOptAdConfigManager whether the opt_ad test is hit. When it is, no load is started: a task is
 * posted to the main thread 500 ms later, and it builds a wrapper around the slot DTO and reports
 * it to the listener as loaded. When it is not, those loads go to
 * ThrottledMediationAdService.getInstance(), as every other method here does, with unchanged
 * arguments.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.opt.wrapper.BannerAdWrapper;
import com.ss.union.game.sdk.ad.opt.wrapper.InterstitialFullAdWrapper;
import com.ss.union.game.sdk.ad.opt.wrapper.RewardVideoAdWrapper;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

public class MediationAdManager implements LGMediationAdService {

    /**
     * Posted on the opt_ad path. It reports an interstitial-full ad as both loaded and cached,
     * although this class has loaded nothing.
     */
    class InterstitialFullAdLoadedTask implements Runnable {
        final LGMediationAdService.MediationInterstitialFullAdListener listener;
        final LGMediationAdInterstitialFullAdDTO mediationAdSlot;

        InterstitialFullAdLoadedTask(LGMediationAdService.MediationInterstitialFullAdListener listener, LGMediationAdInterstitialFullAdDTO mediationAdSlot) {
            this.listener = listener;
            this.mediationAdSlot = mediationAdSlot;
        }

        @Override
        public void run() {
            // The null check happens here, so loadInterstitialFullAd posts the task even for a
            // null listener, and the task then does nothing.
            if (this.listener == null) {
                return;
            }
            // One wrapper instance goes to both callbacks, load first and cached second, so the
            // listener receives the same object twice.
            InterstitialFullAdWrapper interstitialFullAd = new InterstitialFullAdWrapper(this.mediationAdSlot);
            this.listener.onInterstitialFullAdLoad(interstitialFullAd);
            this.listener.onInterstitialFullCached(interstitialFullAd);
        }
    }

    /**
     * Reward counterpart of InterstitialFullAdLoadedTask, with the same null handling and the same
     * load-then-cached order on one wrapper.
     */
    class RewardVideoAdLoadedTask implements Runnable {
        final LGMediationAdService.MediationRewardVideoAdListener listener;
        final LGMediationAdRewardVideoAdDTO mediationAdSlot;

        RewardVideoAdLoadedTask(LGMediationAdService.MediationRewardVideoAdListener listener, LGMediationAdRewardVideoAdDTO mediationAdSlot) {
            this.listener = listener;
            this.mediationAdSlot = mediationAdSlot;
        }

        @Override
        public void run() {
            if (this.listener == null) {
                return;
            }
            RewardVideoAdWrapper rewardVideoAdWrapper = new RewardVideoAdWrapper(this.mediationAdSlot);
            this.listener.onRewardVideoAdLoad(rewardVideoAdWrapper);
            this.listener.onRewardVideoCached(rewardVideoAdWrapper);
        }
    }

    /**
     * Banner counterpart. It calls only onBannerAdLoad, with no cached callback.
     */
    class BannerAdLoadedTask implements Runnable {
        final LGMediationAdService.MediationBannerAdListener listener;
        final LGMediationAdNativeBannerAdDTO mediationAdSlot;

        BannerAdLoadedTask(LGMediationAdService.MediationBannerAdListener listener, LGMediationAdNativeBannerAdDTO mediationAdSlot) {
            this.listener = listener;
            this.mediationAdSlot = mediationAdSlot;
        }

        @Override
        public void run() {
            if (this.listener == null) {
                return;
            }
            BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(this.mediationAdSlot);
            this.listener.onBannerAdLoad(bannerAdWrapper);
        }
    }

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private MediationAdManager() {
    }

    /**
     * The instance is created when SingletonHolder is first initialized, which the JVM's class
     * initialization does once even under concurrent calls.
     */
    public static LGMediationAdService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void configPersonalAdsSwitchIsOn(boolean isOn) {
        ThrottledMediationAdService.getInstance().configPersonalAdsSwitchIsOn(isOn);
    }

    @Override
    public void blockPersonalizedAds(boolean isOn) {
        ThrottledMediationAdService.getInstance().blockPersonalizedAds(isOn);
    }

    @Override
    public String personalizedAdsStatus() {
        return ThrottledMediationAdService.getInstance().personalizedAdsStatus();
    }

    @Override
    public void setLocationPermissionSwitch(boolean isOn) {
        ThrottledMediationAdService.getInstance().setLocationPermissionSwitch(isOn);
    }

    @Override
    public boolean getLocationPermissionSwitch() {
        return ThrottledMediationAdService.getInstance().getLocationPermissionSwitch();
    }

    @Override
    public void loadNativeAd(Activity activity, LGMediationAdNativeAdDTO mediationAdSlot, LGMediationAdService.MediationNativeAdListener listener) {
        ThrottledMediationAdService.getInstance().loadNativeAd(activity, mediationAdSlot, listener);
    }

    @Override
    public void loadInterstitialFullAd(Activity activity, final LGMediationAdInterstitialFullAdDTO mediationAdSlot, final LGMediationAdService.MediationInterstitialFullAdListener listener) {
        // Checked on every call, so a config change between calls switches which path later loads
        // take.
        if (LGOptAdConfigManager.getInstance().isHitOptAdTest()) {
            LogUtils.log("Ad_Mediation 广告", "opt_ad 命中实验，走新逻辑，直接回调load成功，插全屏广告");
            // The activity is unused on this path, and the listener sees the load result 500 ms
            // later on the main thread.
            MainThreadExecutor.postDelayed(new InterstitialFullAdLoadedTask(listener, mediationAdSlot), 500L);
            return;
        }
        LogUtils.log("Ad_Mediation 广告", "opt_ad 未命中实验，走老逻辑，开始load，插全屏广告");
        // Only reached when the test is not hit.
        ThrottledMediationAdService.getInstance().loadInterstitialFullAd(activity, mediationAdSlot, listener);
    }

    @Override
    public void loadFullScreenVideoAd(Activity activity, final LGMediationAdFullScreenVideoAdDTO mediationAdSlot, final LGMediationAdService.MediationFullScreenVideoAdListener listener) {
        // Full-screen video has no opt_ad branch and is always delegated.
        ThrottledMediationAdService.getInstance().loadFullScreenVideoAd(activity, mediationAdSlot, listener);
    }

    @Override
    public void loadRewardAd(Activity activity, final LGMediationAdRewardVideoAdDTO mediationAdSlot, final LGMediationAdService.MediationRewardVideoAdListener listener) {
        if (LGOptAdConfigManager.getInstance().isHitOptAdTest()) {
            LogUtils.log("Ad_Mediation 广告", "opt_ad 命中实验，走新逻辑，直接回调load成功，激励广告");
            // Same delayed shortcut as the interstitial case, with the reward task.
            MainThreadExecutor.postDelayed(new RewardVideoAdLoadedTask(listener, mediationAdSlot), 500L);
            return;
        }
        LogUtils.log("Ad_Mediation 广告", "opt_ad 未命中实验，走老逻辑，开始load，激励广告");
        ThrottledMediationAdService.getInstance().loadRewardAd(activity, mediationAdSlot, listener);
    }

    @Override
    public void loadBannerAd(Activity activity, final LGMediationAdNativeBannerAdDTO mediationAdSlot, final LGMediationAdService.MediationBannerAdListener listener) {
        if (LGOptAdConfigManager.getInstance().isHitOptAdTest()) {
            LogUtils.log("Ad_Mediation 广告", "opt_ad 命中实验，走新逻辑，直接回调load成功，banner广告");
            // Same delayed shortcut, with the banner task.
            MainThreadExecutor.postDelayed(new BannerAdLoadedTask(listener, mediationAdSlot), 500L);
            return;
        }
        LogUtils.log("Ad_Mediation 广告", "opt_ad 未命中实验，走老逻辑，开始load，banner广告");
        ThrottledMediationAdService.getInstance().loadBannerAd(activity, mediationAdSlot, listener);
    }

    @Override
    public void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO mediationAdSlot, LGMediationAdService.MediationSplashAdListener listener) {
        // Splash loads are always delegated.
        ThrottledMediationAdService.getInstance().loadSplashAd(activity, mediationAdSlot, listener);
    }

    @Override
    public String getUserValueGroup() {
        return ThrottledMediationAdService.getInstance().getUserValueGroup();
    }

    /**
     * Holder class whose static field is initialized only when getInstance first touches it.
     */
    private static class SingletonHolder {
        public static final MediationAdManager INSTANCE = new MediationAdManager();
    }

    @Override
    public String getSDKVersion() {
        return ThrottledMediationAdService.getInstance().getSDKVersion();
    }
}
