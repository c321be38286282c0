/*
 * Loads and displays a banner through the mediation service, sizing the request from the per-slot
 * width and height in the ad config. doLoad stores the loaded ad and reports to the AdBase wrapper
 * listener. doShow attaches a callback that forwards events to the caller, then places the banner
 * in one of three ways: in a given parent view, centred at the top or bottom of the activity's
 * content view, or at the request's coordinates. Ending a show by close, show failure or removeAd
 * runs onShowSuccess once, which starts the next load.
 */
package com.ss.union.game.sdk.ad.opt.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.opt.callback.VideoAdCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.util.AdLogger;
import com.ss.union.game.sdk.ad.opt.util.AdSizeUtils;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

public class BannerAd extends BaseBannerAd {

    /**
     * Last ad delivered by a successful load; null before that and after removeAd, which makes
     * isReady false.
     */
    private LGMediationAdBannerAd bannerAd;
    /**
     * Kept so that removeAd can drive the close path of the current show.
     */
    private LGMediationAdBannerAd.InteractionCallback interactionCallback;

    public BannerAd(String codeId) {
        super(codeId);
    }

    /**
     * 加载横幅广告
     */
    @Override
    protected void doLoad(final String codeId, Activity activity, AdLoadListener listener) {
        AdLogger.log(codeId, "LGOptBannerAd start load ad");
        // Size comes from the config for each code id; a zero or negative value in either
        // dimension fails the load without sending a request.
        int width = LGOptAdConfigManager.getInstance().getRitBannerWidth(codeId);
        int height = LGOptAdConfigManager.getInstance().getRitBannerHeight(codeId);
        if (width > 0 && height > 0) {
            LGMediationAdNativeBannerAdDTO dto = buildRequestDto(codeId, activity, width, height);
            if (listener != null) {
                // Sent before the request so the base class can forward the request start to the
                // caller.
                listener.onRequestStart();
            }
            LGMediationAdServiceImpl.getInstance().loadBannerAd(activity, dto, new LGMediationAdService.MediationBannerAdListener() {

                @Override
                public void onBannerAdLoad(LGMediationAdBannerAd ad) {
                    AdEventReporter.reportLoadSuccess(codeId, getAdType());
                    AdLogger.log(codeId, "LGOptBannerAd onBannerAdLoad");
                    bannerAd = ad;
                    if (listener != null) {
                        listener.onSuccess(false);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    AdEventReporter.reportLoadFailure(codeId, getAdType(), code + "", msg);
                    AdLogger.log(codeId, "LGOptBannerAd load ad failure code = " + code + " msg = " + msg);
                    if (listener != null) {
                        listener.onFailure(code, msg);
                    }
                }
            });
        } else {
            // No onRequestStart is sent on this path; the wrapper listener still clears the base
            // loading flag because this failure is reported right away.
            if (listener != null) {
                listener.onFailure(AdEventReporter.ERR_BANNER_SIZE_INVALID, "banner ad width or height is error");
            }
        }
    }

    /**
     * 显示横幅广告
     */
    @Override
    protected void doShow(String codeId, LGOptMediationAdRequestBanner request, VideoAdCallback callback) {
        // Without a loaded ad the caller gets -99997, and no interaction callback is installed.
        if (bannerAd != null) {
            AdLogger.log(codeId, "LGOptBannerAd start show ad");
            interactionCallback = new LGMediationAdBannerAd.InteractionCallback() {

                // show guards finishShow and close guards onAdClosed; both are per show because
                // each doShow builds a new callback.
                private boolean show = false;
                private boolean close = false;

                @Override
                public void onAdShow(String ecpm) {
                    AdEventReporter.reportShowSuccess(codeId, getAdType());
                    AdLogger.log(codeId, "LGOptBannerAd onAdShow, ecpm = " + ecpm);
                    // Marks the base as showing until finishShow runs onShowSuccess.
                    markShowing();
                    if (callback != null) {
                        callback.onShown(ecpm);
                    }
                }

                @Override
                public void onAdShowFail(int code, String msg) {
                    AdLogger.log(codeId, "LGOptBannerAd onAdShowFail code = " + code + " msg = " + msg);
                    AdEventReporter.reportShowFailure(codeId, getAdType(), code + "", msg);
                    if (callback != null) {
                        callback.onShowFailed(code, msg);
                    }
                    // A failed show also ends the show, so the next load still starts.
                    finishShow();
                }

                @Override
                public void onAdClicked() {
                    AdEventReporter.reportClick(codeId, getAdType());
                    AdLogger.log(codeId, "LGOptBannerAd onAdClicked");
                    if (callback != null) {
                        callback.onClicked();
                    }
                }

                @Override
                public void onAdClosed() {
                    // Runs once per show, since removeAd calls this directly and the mediation ad
                    // may also report a close.
                    if (!close) {
                        close = true;
                        AdEventReporter.reportClose(codeId, getAdType());
                        AdLogger.log(codeId, "LGOptBannerAd onAdClosed");
                        if (callback != null) {
                            callback.onClosed();
                        }
                        finishShow();
                    }
                }

                @Override
                public void onAdOpened() {
                    // The banner's opened and left-application events reuse the video callback's
                    // onRewardCompleted and onAdAbandoned.
                    AdLogger.log(codeId, "LGOptBannerAd onAdOpened");
                    if (callback != null) {
                        callback.onRewardCompleted();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    AdLogger.log(codeId, "LGOptBannerAd onAdLeftApplication");
                    if (callback != null) {
                        callback.onAdAbandoned();
                    }
                }

                // Calls onShowSuccess at most once per show, even when a show failure is followed
                // by a close.
                private void finishShow() {
                    if (!show) {
                        show = true;
                        BannerAd.this.onShowSuccess(request);
                    }
                }
            };
            // Set before show so that events raised during show reach this callback.
            bannerAd.setInteractionCallback(interactionCallback);

            // A caller-supplied parent view takes priority over location. Location 1 is top, 2 is
            // bottom, and any other value uses request.x and request.y.
            if (request.mBannerParent != null) {
                AdLogger.log(codeId, "LGOptBannerAd show ad, by ViewGroup");
                bannerAd.show(request.mBannerParent);
            } else if (request.location == 1) {
                // 顶部
                ViewGroup parent = findContentView(request);
                // Without a content view, the banner falls back to the request coordinates.
                if (parent != null) {
                    int adWidth = LGOptAdConfigManager.getInstance().getRitBannerWidth(codeId);
                    int windowWidth = parent.getMeasuredWidth();
                    // x centres the clamped configured width inside the content view's measured
                    // width. Example: a width of 1080 and a clamped width of 600 give x = (1080 -
                    // 600) / 2 = 240.
                    int parentWidth = AdSizeUtils.clampWidth(adWidth);
                    int x = (windowWidth - parentWidth) / 2;
                    int y = 0;
                    AdLogger.log(codeId, "LGOptBannerAd show ad, top Activity, x= " + x + " y = " + y);
                    bannerAd.show(request.activity, x, y);
                } else {
                    AdLogger.log(codeId, "LGOptBannerAd show ad, by Activity");
                    bannerAd.show(request.activity, request.x, request.y);
                }
            } else if (request.location == 2) {
                // 底部
                ViewGroup parent = findContentView(request);
                if (parent != null) {
                    int adWidth = LGOptAdConfigManager.getInstance().getRitBannerWidth(codeId);
                    int adHeight = LGOptAdConfigManager.getInstance().getRitBannerHeight(codeId);
                    int windowWidth = parent.getMeasuredWidth();
                    int windowHeight = parent.getMeasuredHeight();
                    int parentWidth = AdSizeUtils.clampWidth(adWidth);
                    // Width and height are clamped with the same calls buildRequestDto uses, and
                    // the banner is placed its clamped height above the content view's bottom.
                    // Example: a height of 1920 and a clamped height of 100 give y = 1820, with x
                    // centred as in the top case.
                    int parentHeight = AdSizeUtils.clampHeight(adWidth, adHeight);
                    int x = (windowWidth - parentWidth) / 2;
                    int y = windowHeight - parentHeight;
                    AdLogger.log(codeId, "LGOptBannerAd show ad, bottom Activity, x= " + x + " y = " + y);
                    bannerAd.show(request.activity, x, y);
                } else {
                    AdLogger.log(codeId, "LGOptBannerAd show ad, by Activity");
                    bannerAd.show(request.activity, request.x, request.y);
                }
            } else {
                AdLogger.log(codeId, "LGOptBannerAd show ad, by Activity");
                bannerAd.show(request.activity, request.x, request.y);
            }
        } else {
            AdLogger.log(codeId, "LGOptBannerAd show ad failure, mAd is null");
            if (callback != null) {
                callback.onShowFailed(-99997, "mAd is null");
            }
        }
    }

    /**
     * 是否加载好横幅广告
     */
    @Override
    public boolean isReady() {
        // False when no ad has been loaded or after removeAd; otherwise the mediation ad decides.
        return bannerAd == null ? false : bannerAd.isReady();
    }

    /**
     * 移除横幅广告
     */
    @Override
    public void removeAd() {
        if (bannerAd != null) {
            AdLogger.log(getCodeId(), "LGOptBannerAd remove success");
            bannerAd.remove();
            // The ad is dropped before the close callback runs, so isReady is already false when
            // onShowSuccess starts the reload.
            bannerAd = null;
            if (interactionCallback != null) {
                // Runs the current show's close path: the caller's onClosed, the close event and
                // the reload. Its close flag keeps this to once per show.
                interactionCallback.onAdClosed();
            }
        } else {
            AdLogger.log(getCodeId(), "LGOptBannerAd remove failure, mAd is null");
        }
    }

    /**
     * Asks for the clamped size as the expected image size, with the download pop-up and the close
     * button enabled.
     */
    private LGMediationAdNativeBannerAdDTO buildRequestDto(String codeId, Activity activity, int width, int height) {
        LGMediationAdNativeBannerAdDTO dto = new LGMediationAdNativeBannerAdDTO();
        dto.context = activity;
        dto.codeID = codeId;
        dto.isPopDownLoadWindow = true;
        dto.allowShowCloseBtn = true;
        int imageWidth = AdSizeUtils.clampWidth(width);
        int imageHeight = AdSizeUtils.clampHeight(width, height);
        dto.expectedImageSize = new LGMediationAdBaseConfigAdDTO.ExpectedImageSize(imageWidth, imageHeight);
        return dto;
    }

    /**
     * Looks up the activity's android.R.id.content view; returns null when the activity or its
     * window is missing.
     */
    private ViewGroup findContentView(LGOptMediationAdRequestBanner request) {
        if (request.activity != null
                && request.activity.getWindow() != null
                && request.activity.getWindow().getDecorView() != null) {
            View contentView = request.activity.getWindow().getDecorView().findViewById(android.R.id.content);
            return (ViewGroup) contentView;
        }
        return null;
    }
}
