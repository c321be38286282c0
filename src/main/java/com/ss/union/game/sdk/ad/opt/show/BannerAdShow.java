/*
 * Shows a banner in one of two ways: from a preloaded BannerAd found by the request's rit id or
 * the configured fallback rit, or through the DIY banner shower sized from configuration. It keeps
 * a reference to whichever banner is on screen, normalAd for the preloaded path and diyBannerAd
 * for the DIY path, so release can remove it. Both references are set only on a successful show
 * and cleared on show failure or close. Each event is forwarded to the caller's VideoAdCallback
 * when one is given.
 */
package com.ss.union.game.sdk.ad.opt.show;

import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.diy.DiyAdShower;
import com.ss.union.game.sdk.ad.diy.banner.show.BannerAdResponse;
import com.ss.union.game.sdk.ad.diy.e.BannerAdParams;
import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.opt.ad.BannerAd;
import com.ss.union.game.sdk.ad.opt.callback.VideoAdCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.preload.PreloadManager;
import com.ss.union.game.sdk.ad.opt.util.AdLogger;
import com.ss.union.game.sdk.ad.opt.util.AdSizeUtils;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

public class BannerAdShow extends AdShowBase<BannerAd, LGOptMediationAdRequestBanner, VideoAdCallback> {
    private BannerAdResponse diyBannerAd;
    /**
     * Unlike the base class's normal ad, this holds only the banner that actually reached onShown;
     * release removes it.
     */
    private BannerAd normalAd;

    public BannerAdShow(LGOptMediationAdRequestBanner request) {
        super(request);
    }

    @Override
    protected BannerAd getNormalAd() {
        BannerAd bannerAd = PreloadManager.getInstance().getBannerAd(request.ritId);
        AdLogger.log(request.ritId, "LGOptAdShowBanner get normal banner ad, " + bannerAd);
        return bannerAd;
    }

    @Override
    protected BannerAd getFallbackAd() {
        // The fallback uses the same preload cache, keyed by the configured fallback rit id.
        // Logging still uses the request's rit id, so both lookups appear under one request.
        String mFallbackRitId = LGOptAdConfigManager.getInstance().getFallbackRitBanner();
        BannerAd bannerAd = PreloadManager.getInstance().getBannerAd(mFallbackRitId);
        AdLogger.log(request.ritId, "LGOptAdShowBanner get fallback banner ad, mFallbackRitId = " + mFallbackRitId + " " + bannerAd);
        return bannerAd;
    }

    @Override
    protected void showAd(BannerAd bannerAd, VideoAdCallback l) {
        AdLogger.log(request.ritId, "LGOptAdShowReward start show ad, rit = " + bannerAd.getCodeId());
        // A wrapper callback is passed instead of l so the shown-banner reference can be tracked
        // before each event is forwarded. l may be null, and every event checks it.
        bannerAd.showAd(request, new VideoAdCallback() {
            @Override
            public void onRewardCompleted() {
                if (l != null) {
                    l.onRewardCompleted();
                }
            }

            @Override
            public void onAdAbandoned() {
                if (l != null) {
                    l.onAdAbandoned();
                }
            }

            @Override
            public void onShown(String codeId) {
                // The banner is remembered only once it is on screen, so release never removes a
                // banner that did not show.
                normalAd = bannerAd;
                if (l != null) {
                    l.onShown(codeId);
                }
            }

            @Override
            public void onShowFailed(int code, String message) {
                normalAd = null;
                if (l != null) {
                    l.onShowFailed(code, message);
                }
            }

            @Override
            public void onClicked() {
                if (l != null) {
                    l.onClicked();
                }
            }

            @Override
            public void onClosed() {
                normalAd = null;
               if (l != null) {
                    l.onClosed();
                }
            }
        });
    }

    @Override
    protected void showWithRequest(LGOptMediationAdRequestBanner request, VideoAdCallback l) {
        int bannerWidth = LGOptAdConfigManager.getInstance().getRitBannerWidth(request.ritId);
        int bannerHeight = LGOptAdConfigManager.getInstance().getRitBannerHeight(request.ritId);
        // Both configured sizes must be positive. For example, width 600 and height 0 fails with
        // ERR_BANNER_SIZE_INVALID, and nothing is shown.
        if (bannerWidth <= 0 || bannerHeight <= 0) {
            if (l != null) {
                l.onShowFailed(AdEventReporter.ERR_BANNER_SIZE_INVALID, "banner ad width or height is error");
            }
            return;
        }
        // Both sizes are derived from the configured width, not the adjusted one
        int width = AdSizeUtils.clampWidth(bannerWidth);
        int height = AdSizeUtils.clampHeight(bannerWidth, bannerHeight);
        DiyAdShower.showBannerAd(request.activity, request.mBannerParent, request.x, request.y,request.location, width, height, new BannerAdResponse.BannerShowListener() {
            @Override
            public void onShowSuccess(BannerAdParams bannerAdParams, DiyAdInfo diyAdInfo, BannerAdResponse bannerAdResponse) {
                // Kept so release can destroy it.
                diyBannerAd = bannerAdResponse;
            }

            @Override
            public void onShowFailed(BannerAdParams bannerAdParams, DiyAdInfo diyAdInfo, int i, String s) {
                diyBannerAd = null;
                if (l != null) {
                    l.onShowFailed(i, s);
                }
            }

            @Override
            public void onAdClick(BannerAdParams bannerAdParams, DiyAdInfo diyAdInfo) {
                if (l != null) {
                    l.onClicked();
                }
            }

            @Override
            public void onAdClose(BannerAdParams bannerAdParams, DiyAdInfo diyAdInfo) {
                diyBannerAd = null;
                if (l != null) {
                    l.onClosed();
                }
            }
        });
    }

    /**
     * Removes both kinds of banner and nulls the references, so a second call, or a call after a
     * close, does nothing.
     */
    public void release() {
        if (normalAd != null) {
            AdLogger.log("LGOptAdShowReward", "remove M ad");
            normalAd.removeAd();
        }
        normalAd = null;
        if (diyBannerAd != null) {
            AdLogger.log("LGOptAdShowReward", "remove DIY ad");
            diyBannerAd.destroy();
        }
        diyBannerAd = null;
    }

    @Override
    protected String getAdType() {
        // The type name used in the base class's event reports.
        return "banner";
    }
}
