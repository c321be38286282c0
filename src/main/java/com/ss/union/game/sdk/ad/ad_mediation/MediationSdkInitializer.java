/*
 * Brings up the mediation ad SDK. init records the app id, loads local ad config, parses the
 * client-bidding config string and starts OAID tracking. It then configures the downloader, the
 * Pangle options and the privacy settings, and starts the SDK. The initialized flag becomes true
 * only when that setup block finishes without an exception; an OAID failure is logged and does not
 * stop it. syncDidToAd later pushes a user device id into the ad config.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.util.Log;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.ss.android.download.api.config.IDownloadCustomChecker;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.union.game.sdk.ad.ad_mediation.config.AdConfigManager;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.client_bidding.config.ConfigManager2;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;

import java.util.HashMap;
import java.util.Map;

public class MediationSdkInitializer {
  /**
   * Overwritten on each init call, even when that init later fails.
   */
  public static String appId;
  private static final String SP_OAID_KEY = "KEY_SP_OAID";
  /**
   * Holds the last known OAID, first from the cache at init and then from the AppLog listener; the
   * privacy config reads this field each time it is asked, so later updates reach it.
   */
  private static String devOaid = "";
  private static boolean initialized = false;

  public static void init(String appId, String appName, String publisherDid, boolean isDebug, String adConfigMsg) {
    MediationSdkInitializer.appId = appId;
    AdConfigManager.init();
    ConfigManager2.parseConfig(adConfigMsg);

    // Throwable is caught here so that a failure in OAID setup still lets the rest of init run.
    try {
      initOaid();
    } catch (Throwable e) {
      AdLogger.log("initTTAdSDK  initOaId," + e.getMessage());
      e.printStackTrace();
    }

    try {
      TTDownloader.inst(GlobalApplicationUtils.getContext()).getDownloadConfigure().setDownloadCustomChecker(new IDownloadCustomChecker() {
        @Override
        public boolean isOpenUpgradeChecker() {
          // true(开启) false(关闭)
          return true;
        }
      });

      GMPangleOption.Builder pangleOptionBuilder = new GMPangleOption.Builder()
          .setIsPaid(AdConfigManager.isPaid()) // 是否为付费 App
          .setAllowShowNotify(AdConfigManager.isAllowShowNotify()) // 是否允许 sdk 展示通知栏提示
          .setAllowShowPageWhenScreenLock(AdConfigManager.isAllowShowOnLockScreen()) // 是否允许 sdk 在锁屏页展示广告
          .setIsUseTextureView(AdConfigManager.isUseTextureView()); // 是否使用TextureView控件播放视频

      // 自定义 PangleData 如果 String 为 null 或空则不设置
      if (!StringUtils.isEmpty(AdConfigManager.getAdData())) {
        pangleOptionBuilder.setData(AdConfigManager.getAdData());
      }

      // 广告关键字
      if (!StringUtils.isEmpty(AdConfigManager.getKeywords())) {
        pangleOptionBuilder.setKeywords(AdConfigManager.getKeywords());
      }

      // 直接下载网络类型
      if (AdConfigManager.getDirectDownloadNetworkTypes() != null && AdConfigManager.getDirectDownloadNetworkTypes().length > 0) {
        pangleOptionBuilder.setDirectDownloadNetworkType(AdConfigManager.getDirectDownloadNetworkTypes());
      }

      GMPrivacyConfig gmPrivacyConfig = new GMPrivacyConfig() {
        @Override
        public String getDevOaid() {
          // 设置oaid
          return devOaid;
        }

        @Override
        public boolean isLimitPersonalAds() {
          // 个性化广告类型为 "0" 时限制个性化广告
          return "0".equals(AdConfigManager.getPersonalAdsType());
        }

        // 不允许使用 PHONE_STATE
        @Override
        public boolean isCanUsePhoneState() {
          return false;
        }
      };

      Map<String, Object> extraMap = new HashMap<String, Object>();
      // The distribution flag from GameOptionConfig is passed in the GroMore extra map.
      extraMap.put("eefo", GameOptionConfig.GameOption.OtherConfig.isDistribution());

      // Both the debug flag and the network test mode follow isDebug.
      GMAdConfig config = new GMAdConfig.Builder()
          .setAppId(appId)
          .setAppName(appName)
          .setGroMoreExtra(extraMap)
          .setPublisherDid(publisherDid)
          .setDebug(isDebug)
          .setOpenAdnTest(isDebug)
          .setPangleOption(pangleOptionBuilder.build())
          .setPrivacyConfig(gmPrivacyConfig)
          .build();
      GMMediationAdSdk.init(GlobalApplicationUtils.getContext(), config);
      GMMediationAdSdk.startUp();
      AdLogger.log("initUnionAdSdkDone() -- done");
    } catch (Exception e) {
      AdLogger.log("initUnifyADSDKDone() exception:" + Log.getStackTraceString(e));
      return;
    }
    initialized = true;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  /**
   * Records the user device id for the game adapter, re-sends the current Pangle custom data and
   * then updates the publisher did; it does not check whether init succeeded.
   */
  public static void syncDidToAd(String userDid) {
    AdLogger.log("syncDidToAd to M-SDK");
    // 更新穿山甲
    AdConfigManager.setGameAdapterDid(userDid);
    AdConfigManager.updatePangleCustomData(AdConfigManager.getAdData());
    AdConfigManager.updatePublisherDid(userDid);
  }

  /**
   * Seeds devOaid from the SPUtils cache so the privacy config has a value before AppLog delivers
   * one; each later OAID replaces it and is written back under SP_OAID_KEY.
   */
  private static void initOaid() {
    devOaid = SPUtils.getInstance().getString(SP_OAID_KEY);

    AppLogManager.getInstance().registerOaidListener(new AppLogOaidListener() {
      @Override
      public void onOaidLoaded(String oaId) {
        devOaid = oaId;
        SPUtils.getInstance().put(SP_OAID_KEY, devOaid);
      }
    });
  }
}
