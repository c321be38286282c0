/*
 * Declares the app-facing entry points for loading each mediation ad format and for reading or
 * setting the privacy and personalization switches. Each load call takes an Activity, a
 * format-specific DTO and a listener. Results come back through the nested listener interfaces,
 * which report either an error code with a message or the loaded ad object.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

import java.util.List;

/**
 * 穿山甲广告展示的全局服务
 */
public interface LGMediationAdService {
  /**
   * Loads a banner ad described by the native-banner DTO and delivers it, or an error, to the
   * banner listener.
   */
  void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO adDto, MediationBannerAdListener listener);

  /**
   * 获取用户价值分组
   */
  String getUserValueGroup();

  /**
   * 穿山甲信息流广告加载接口
   */
  void loadNativeAd(Activity activity, LGMediationAdNativeAdDTO adDto, MediationNativeAdListener listener);

  /**
   * 穿山甲开屏广告加载接口
   */
  void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO adDto, MediationSplashAdListener listener);

  /**
   * 穿山甲激励视频加载接口
   */
  void loadRewardAd(Activity activity, LGMediationAdRewardVideoAdDTO adDto, MediationRewardVideoAdListener listener);

  /**
   * 是否开启了个性化推荐
   *
   * @param status true：未开启个性化推荐 false：开启了个性化推荐
   */
  @Deprecated
  void blockPersonalizedAds(boolean status);

  /**
   * 设置个性化广告开关
   */
  void configPersonalAdsSwitchIsOn(boolean aOn);

  /**
   * 设置位置信息的授权开关
   */
  void setLocationPermissionSwitch(boolean aOn);

  /**
   * 获取位置信息的授权开关
   */
  boolean getLocationPermissionSwitch();

  /**
   * 加载全屏视频广告
   */
  @Deprecated
  void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO adDto, MediationFullScreenVideoAdListener listener);

  /**
   * 加载插屏广告
   */
  void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO adDto, MediationInterstitialFullAdListener listener);

  /**
   * 获取adsdk版本
   */
  String getSDKVersion();

  /**
   * 获取个性化广告状态
   */
  String personalizedAdsStatus();

  /**
   * The banner listener has no cached stage; the loaded ad arrives only in onBannerAdLoad.
   */
  interface MediationBannerAdListener {
    void onError(int code, String message);

    void onBannerAdLoad(LGMediationAdBannerAd ad);
  }

  /**
   * Splash loading has a separate timeout outcome alongside the error and success outcomes.
   */
  interface MediationSplashAdListener {
    void onError(int code, String message);

    void onTimeout();

    void onSplashAdLoad(LGMediationAdSplashAd ad);
  }

  /**
   * Native loads hand back a list of ads rather than a single ad.
   */
  interface MediationNativeAdListener {
    void onError(int code, String message);

    void onNativeAdLoad(List<LGMediationAdNativeAd> ads);
  }

  /**
   * Reward video reports two stages, once when the ad object loads and again when it is cached,
   * each carrying the same ad type.
   */
  interface MediationRewardVideoAdListener {
    void onError(int code, String message);

    void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

    void onRewardVideoCached(LGMediationAdRewardVideoAd ad);
  }

  /**
   * Deprecated together with loadFullScreenVideoAd, the only method here that takes it.
   */
  @Deprecated
  interface MediationFullScreenVideoAdListener {
    void onError(int code, String message);

    void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad);

    void onFullVideoCached(LGMediationAdFullScreenVideoAd ad);
  }

  /**
   * Like the reward listener, interstitial loading reports a load stage and a separate cached
   * stage.
   */
  interface MediationInterstitialFullAdListener {
    void onError(int code, String message);

    void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad);

    void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad);
  }
}
