/*
 * Loads and shows a full-screen interstitial through the mediation service for one code id. doLoad
 * builds a request with the device id and the activity's orientation, then reports load success or
 * failure to the AdBase wrapper listener; a cached notice only keeps the ad. doShow installs a
 * per-show callback that forwards events to the caller. That callback ends the show through a
 * once-only guard on close, skip, show failure or video error, so onShowSuccess starts the next
 * load only once.
 */
package com.ss.union.game.sdk.ad.opt.ad;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.opt.callback.AdSkipCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.ad.opt.util.AdLogger;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;

public class InterstitialFullAd extends AdBase<LGOptMediationAdRequestInterstitialFull, AdSkipCallback> {

    /**
     * Set by either the load callback or the cached callback; replaced on each load and never
     * cleared in this class.
     */
    private LGMediationAdInterstitialFullAd interstitialAd;

    public InterstitialFullAd(String codeId) {
        super(codeId);
    }

    /**
     * 重写load广告方法，请求数据
     *
     * @param activity 上下文
     */
    @Override
    protected void doLoad(final String codeId, Activity activity, AdLoadListener listener) {
        AdLogger.log(codeId, "LGOptInterstitialFullAd start load ad");
        LGMediationAdInterstitialFullAdDTO dto = buildRequestDto(codeId, activity);
        if (listener != null) {
            // Always reported before the request, since this format has no precondition to check.
            listener.onRequestStart();
        }
        LGMediationAdServiceImpl.getInstance().loadInterstitialFullAd(activity, dto, new LGMediationAdService.MediationInterstitialFullAdListener() {

            @Override
            public void onError(int code, String msg) {
                AdEventReporter.reportLoadFailure(codeId, getAdType(), code + "", msg);
                AdLogger.log(codeId, "LGOptInterstitialFullAd load ad failure code = " + code + " msg = " + msg);
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
                AdEventReporter.reportLoadSuccess(codeId, getAdType());
                AdLogger.log(codeId, "LGOptInterstitialFullAd onInterstitialFullAdLoad");
                interstitialAd = ad;
                if (listener != null) {
                    listener.onSuccess(false);
                }
            }

            @Override
            public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
                AdEventReporter.reportLoadCached(codeId, getAdType());
                // Keeps the ad without notifying the listener, so the base loading flag stays set
                // until a load or error callback arrives.
                interstitialAd = ad;
                AdLogger.log(codeId, "LGOptInterstitialFullAd onInterstitialFullCached");
            }
        });
    }

    /**
     * 重写show广告方法
     *
     * @param request      广告请求参数
     * @param outCallback 广告回调
     */
    @Override
    protected void doShow(String codeId, LGOptMediationAdRequestInterstitialFull request, AdSkipCallback outCallback) {
        // Without a loaded ad the caller gets -99997 and nothing is shown.
        if (interstitialAd != null) {
            AdLogger.log(codeId, "LGOptInterstitialFullAd start show ad");
            interstitialAd.setInteractionCallback(new LGMediationAdInterstitialFullAd.InteractionCallback() {

                // show limits failure reporting to once per show, and close limits onShowSuccess
                // to once per show. Each doShow makes a fresh callback, so both flags reset with
                // every show.
                private boolean show = false;
                private boolean close = false;

                @Override
                public void onInterstitialFullShow(String ecpm) {
                    AdEventReporter.reportShowSuccess(codeId, getAdType());
                    AdLogger.log(codeId, "LGOptInterstitialFullAd onInterstitialFullShow, ecpm = " + ecpm);
                    // isShowing stays true until finish runs onShowSuccess.
                    markShowing();
                    if (outCallback != null) {
                        outCallback.onShown(ecpm);
                    }
                }

                @Override
                public void onInterstitialFullShowFail(int code, String msg) {
                    AdLogger.log(codeId, "LGOptInterstitialFullAd onInterstitialFullShowFail code = " + code + " msg = " + msg);
                    // A show failure also ends the show, so the next load still starts.
                    reportFailure(codeId, code, msg);
                    finish();
                }

                @Override
                public void onInterstitialFullClick() {
                    AdEventReporter.reportClick(codeId, getAdType());
                    AdLogger.log(codeId, "LGOptInterstitialFullAd onInterstitialFullClick");
                    if (outCallback != null) {
                        outCallback.onClicked();
                    }
                }

                @Override
                public void onInterstitialFullClosed() {
                    AdEventReporter.reportClose(codeId, getAdType());
                    AdLogger.log(codeId, "LGOptInterstitialFullAd onInterstitialFullClosed");
                    if (outCallback != null) {
                        outCallback.onClosed();
                    }
                    // A close after a skip still forwards onClosed, but finish has already run, so
                    // only one reload starts.
                    finish();
                }

                @Override
                public void onVideoComplete() {
                    // Only reported; the caller's callback gets no completion event.
                    AdEventReporter.reportComplete(codeId, getAdType());
                    AdLogger.log(codeId, "LGOptInterstitialFullAd onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    AdLogger.log(codeId, "LGOptInterstitialFullAd onVideoError");
                    // Reported to the caller as a show failure with -99997, unless a failure was
                    // already reported for this show.
                    reportFailure(codeId, -99997, "ad video play error");
                    finish();
                }

                @Override
                public void onSkippedVideo() {
                    AdLogger.log(codeId, "LGOptInterstitialFullAd onSkippedVideo");
                    if (outCallback != null) {
                        outCallback.onSkipped();
                    }
                    finish();
                }

                // The flag is set only inside the null check, so with no caller callback nothing
                // is reported, not even the failure event.
                private void reportFailure(String codeId, int code, String msg) {
                    if (!show) {
                        if (outCallback != null) {
                            show = true;
                            outCallback.onShowFailed(code, msg);
                            AdEventReporter.reportShowFailure(codeId, getAdType(), code + "", msg);
                        }
                    }
                }

                // Covers close, skip, show failure and video error; whichever comes first triggers
                // the reload.
                private void finish() {
                    if (!close) {
                        close = true;
                        onShowSuccess(request);
                    }
                }
            });
            // Uses the show request's activity, not the one passed to loadAd.
            interstitialAd.showInterstitialFullAd(request.activity);
        } else {
            AdLogger.log(codeId, "LGOptInterstitialFullAd show ad failure, mAd is null");
            if (outCallback != null) {
                outCallback.onShowFailed(-99997, "mAd is null");
            }
        }
    }

    /**
     * 是否加载好插全屏广告
     *
     * @return true代表广告已经加载好，false代表广告还没有加载好
     */
    @Override
    public boolean isReady() {
        // False before any load; otherwise the mediation ad decides.
        return interstitialAd == null ? false : interstitialAd.isReady();
    }

    /**
     * Builds the request from the load activity, the device id and the current orientation; no
     * image size is set for this format.
     */
    private LGMediationAdInterstitialFullAdDTO buildRequestDto(String codeId, Activity activity) {
        LGMediationAdInterstitialFullAdDTO dto = new LGMediationAdInterstitialFullAdDTO();
        dto.context = activity;
        dto.codeID = codeId;
        dto.userID = AppLogManager.getInstance().getDid();
        // 横屏为2，竖屏为1
        dto.videoPlayOrientation = ActivityUtils.isLandscape(dto.context) ? 2 : 1;
        dto.isPopDownLoadWindow = true;
        return dto;
    }

    @Override
    public String getAdType() {
        // Event type string sent with every report for this format.
        return "interstitialfull";
    }
}
