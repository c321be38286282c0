/*
 * Turns each kind of ad request DTO into the matching mediation SDK slot object: native,
 * interstitial-full, full-screen video, reward video, banner and splash. Every factory method
 * first runs the same three checks and returns null with a log line when one fails, so callers
 * must handle a null slot. After that, DTO fields are copied into the SDK builder. Every slot
 * except native takes its Baidu option from createBaiduOption, while native takes it from
 * GMAdOptionUtil.
 */
package com.ss.union.game.sdk.ad.ad_mediation.slot;

import android.text.TextUtils;

import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.common.util.UIUtils;

public class AdSlotFactory {

    /**
     * Builds a native slot that asks for adCount ads at the DTO's expected image size, or returns
     * null if the DTO fails validation.
     */
    public static GMAdSlotNative createNativeSlot(LGMediationAdNativeAdDTO adDTO) {
        // The checks run in this order so adDTO is proven non-null before its fields are read, and
        // TextUtils.isEmpty rejects both a null and a zero-length codeID. The context and codeID
        // are only checked here and are not put into the slot; codeID appears only in the log
        // line.
        if (adDTO == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        } else if (adDTO.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        } else if (TextUtils.isEmpty(adDTO.codeID)) {
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }
        // Width and height go through UIUtils.px2dip before reaching the builder, since the inline
        // note asks for dp, and expectedImageSize must be non-null or this throws. Download type
        // is fixed at 0 here rather than taken from isPopDownLoadWindow as in the other slots.
        GMAdSlotNative gmAdSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setDownloadType(0)
                .setImageAdSize(UIUtils.px2dip(adDTO.expectedImageSize.width),UIUtils.px2dip(adDTO.expectedImageSize .height))//请使用真实宽高(单位dp)
                .setAdCount(adDTO.adCount)
                .setBidNotify(true)
                .build();
        // Logs the raw size fields from the DTO, not the converted values handed to the builder.
        AdLogger.log("codeID:" + adDTO.codeID + ",height:"+adDTO.expectedImageSize.height+",width:"+adDTO.expectedImageSize.width);
        return gmAdSlotNative;
    }

    /**
     * Builds an interstitial-full slot from the user id, the download flag and the orientation;
     * image size is not passed to the builder.
     */
    public static GMAdSlotInterstitialFull createInterstitialFullSlot(LGMediationAdInterstitialFullAdDTO adDTO) {
        if (adDTO == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        } else if (adDTO.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        } else if (TextUtils.isEmpty(adDTO.codeID)) {
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }
        // Orientation maps only the value 2 to 2 and every other value to 1, so 0, 1 or 3 all give
        // 1. Download type is 1 when isPopDownLoadWindow is true and 0 otherwise.
        GMAdSlotInterstitialFull gmAdSlotInterstitialFull = new GMAdSlotInterstitialFull.Builder()
                .setUserID(adDTO.userID)
                .setDownloadType(adDTO.isPopDownLoadWindow ? 1 : 0)
                .setOrientation(adDTO.videoPlayOrientation == 2 ? 2 : 1)//设置期望视频播放的方向
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(createBaiduOption())
                .setBidNotify(true)
                .build();
        // expectedImageSize is read here only for logging, yet it must still be non-null for this
        // slot.
        AdLogger.log("codeID:" + adDTO.codeID + ",height:"+adDTO.expectedImageSize.height+",width:"+adDTO.expectedImageSize.width);
        return gmAdSlotInterstitialFull;
    }

    /**
     * Builds a full-screen video slot with the same settings and mappings as
     * createInterstitialFullSlot; only the builder type differs.
     */
    @Deprecated
    public static GMAdSlotFullVideo createFullScreenVideoSlot(LGMediationAdFullScreenVideoAdDTO adDTO) {
        if (adDTO == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        } else if (adDTO.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        } else if (TextUtils.isEmpty(adDTO.codeID)) {
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }
        GMAdSlotFullVideo gmAdSlotInterstitialFull = new GMAdSlotFullVideo.Builder()
                .setUserID(adDTO.userID)
                .setDownloadType(adDTO.isPopDownLoadWindow ? 1 : 0)
                .setOrientation(adDTO.videoPlayOrientation == 2 ? 2 : 1)//设置期望视频播放的方向
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(createBaiduOption())
                .setBidNotify(true)
                .build();
        AdLogger.log("codeID:" + adDTO.codeID + ",height:"+adDTO.expectedImageSize.height+",width:"+adDTO.expectedImageSize.width);
        return gmAdSlotInterstitialFull;
    }

    /**
     * 创建激励视频广告的GMAdSlotRewardVideo
     */
    public static GMAdSlotRewardVideo createRewardVideoSlot(LGMediationAdRewardVideoAdDTO adDTO) {
        if (adDTO == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        } else if (adDTO.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        } else if (TextUtils.isEmpty(adDTO.codeID)) {
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }

        // Besides the shared orientation and download mappings, carries the reward name, the
        // reward amount and one extra key/value pair from mediaExtraKey and mediaExtra.
        GMAdSlotRewardVideo gMAdSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())//优量汇平台的广告位选项
                .setGMAdSlotBaiduOption(createBaiduOption())//百青藤平台的广告位选项
                .setOrientation(adDTO.videoPlayOrientation == 2 ? 2 : 1)//期望视频的播放方向
                .setUserID(adDTO.userID)//用户 id
                .setRewardName(adDTO.rewardName) //奖励的名称
                .setRewardAmount(adDTO.rewardAmount)  //奖励的数量
                .setDownloadType(adDTO.isPopDownLoadWindow ? 1 : 0) //下载类型选择
                .setExtraObject(adDTO.mediaExtraKey, adDTO.mediaExtra)//设置额外参数
                .setBidNotify(true)
                .build();
        AdLogger.log("codeID:" + adDTO.codeID + ",height:"+adDTO.expectedImageSize.height+",width:"+adDTO.expectedImageSize.width);
        return gMAdSlotRewardVideo;
    }

    /**
     * Builds a banner slot with the fixed banner size 6 and the DTO's close-button flag, and
     * writes no log line on success.
     */
    public static GMAdSlotBanner createBannerSlot(LGMediationAdNativeBannerAdDTO adDTO) {
        if (adDTO == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        } else if (adDTO.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        } else if (TextUtils.isEmpty(adDTO.codeID)) {
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }
        // Image size is converted with UIUtils.px2dip, as in the native slot.
        return new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setGMAdSlotBaiduOption(createBaiduOption())
                .setImageAdSize(UIUtils.px2dip(adDTO.expectedImageSize .width),UIUtils.px2dip(adDTO.expectedImageSize .height))//请使用真实宽高(单位dp)
                .setAllowShowCloseBtn(adDTO.allowShowCloseBtn)
                .setDownloadType(adDTO.isPopDownLoadWindow ? 1 : 0)
                .setBidNotify(true)
                .build();
    }

    /**
     * Builds a splash slot carrying the DTO's preload mode, timeout and button type, and like
     * banner writes no log line on success.
     */
    public static GMAdSlotSplash createSplashSlot(LGMediationAdSplashAdDTO adDTO) {
        if (adDTO == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        } else if (adDTO.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        } else if (TextUtils.isEmpty(adDTO.codeID)) {
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }
        // Unlike native and banner, width and height are passed unconverted, matching the inline
        // note that splash sizes are in pixels.
        return new GMAdSlotSplash.Builder()
                .setGMAdSlotBaiduOption(createBaiduOption())
                .setImageAdSize(adDTO.expectedImageSize.width, adDTO.expectedImageSize.height)//设置开屏的实际高宽，单位为像素
                .setSplashPreLoad(adDTO.preLoad)//开屏的预加载模式
                .setTimeOut(adDTO.timeOut)//设置开屏超时时间
                .setSplashButtonType(adDTO.splashButtonType)
                .setDownloadType(adDTO.isPopDownLoadWindow ? 1 : 0)
                .build();
    }

    /**
     * Builds a new Baidu option on each call, so slots never share one instance. The policy value
     * 3 and the three boolean flags are the same for every slot that uses it.
     */
    private static GMAdSlotBaiduOption createBaiduOption(){
        return  new GMAdSlotBaiduOption.Builder()
                .setDownloadAppConfirmPolicy(3)
                .setShowDialogOnSkip(true)
                .setUseRewardCountdown(true)
                .setCacheVideoOnlyWifi(true)
                .build();
    }


}
