package com.ss.union.game.sdk.core.base.component;

import android.text.TextUtils;

import com.ss.union.game.sdk.ad.ad_mediation.MediationSdkInitializer;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.adapter.AdnManager;
import com.ss.union.game.sdk.ad.opt.preload.PreloadManager;
import com.ss.union.game.sdk.common.service_config.SdkRobustConstant;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.List;

/**
 * 广告组件：GroMore 初始化、广告预加载
 */
public class TTAdComponent {

    public static void init() {
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            LogCoreUtils.logInit("code = " + SdkRobustConstant.CLOSE_GRO_MORE_CODE + "---msg = " + SdkRobustConstant.CLOSE_GRO_MORE_MSG);
            return;
        }
        AdnManager.removeDisabledAdapters();
        MediationSdkInitializer.init(AppIdManager.adAppID(),
                ConfigManager.AppConfig.appName(),
                AppLogManager.getInstance().getDid(),
                ConfigManager.AppConfig.isDebug(),
                ConfigManager.AdConfig.getClientBiddingConfig());
    }

    /**
     * 命中广告优化实验时，预加载配置的激励与插屏广告（含降级 rit）
     */
    public static void preloadAd() {
        if (!MediationSdkInitializer.isInitialized()) {
            return;
        }
        LGOptAdConfigManager config = LGOptAdConfigManager.getInstance();
        if (!config.isHitOptAdTest()) {
            return;
        }
        preloadRewardAds(config.getNormalRitReward());
        preloadRewardAds(config.getNormalRitRewardAgain());
        if (!TextUtils.isEmpty(config.getFallbackRitReward())) {
            PreloadManager.getInstance().preloadRewardAd(config.getFallbackRitReward());
        }
        List<String> interstitialRits = config.getNormalRitInterstitial();
        if (interstitialRits != null) {
            for (String rit : interstitialRits) {
                PreloadManager.getInstance().preloadInterstitialAd(rit);
            }
        }
        if (!TextUtils.isEmpty(config.getFallbackRitInterstitial())) {
            PreloadManager.getInstance().preloadInterstitialAd(config.getFallbackRitInterstitial());
        }
    }

    private static void preloadRewardAds(List<String> rits) {
        if (rits == null) {
            return;
        }
        for (String rit : rits) {
            PreloadManager.getInstance().preloadRewardAd(rit);
        }
    }

    public static String getSDKVersion() {
        return LGMediationAdServiceImpl.getInstance().getSDKVersion();
    }
}
