/*
 * Loads a rewarded video through the mediation service, keeps the returned ad object, and later
 * shows it while turning its playback events into RewardAdCallback calls, event reports and log
 * lines. doLoad stores the ad in rewardVideoAd from either the cached or the loaded notification.
 * doShow reads that field, attaches a fresh interaction callback and then starts playback, and
 * isReady also depends on the field. So a load must have delivered an ad before doShow can play
 * anything. Every ending playback event passes through one guard, so the inherited onShowSuccess
 * runs at most once per show.
 */
package com.ss.union.game.sdk.ad.opt.ad;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.opt.callback.RewardAdCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.util.AdLogger;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;

/**
 * The type Reward video ad handler.
 */
public class RewardVideoAdHandler extends AdBase<LGOptMediationAdRequestReward, RewardAdCallback> {
    /**
     * Last ad handed back by the service. Each load overwrites it, and it stays null until the
     * first cached or loaded notification arrives.
     */
    private LGMediationAdRewardVideoAd rewardVideoAd;

    /**
     * Instantiates a new Reward video ad handler.
     *
     * @param codeId the code id
     */
    public RewardVideoAdHandler(String codeId) {
        super(codeId);
    }

    @Override
    protected void doLoad(String codeId, Activity context, AdLoadListener listener) {
        AdLogger.log(codeId, "LGOptRewardedVideoAd start load ad");
        LGMediationAdRewardVideoAdDTO rewardVideoAdDTO = buildRequestDto(codeId, context);
        // The listener hears onRequestStart before the service call is made. A null listener is
        // allowed everywhere in this method.
        if (listener != null) {
            listener.onRequestStart();
        }
        LGMediationAdServiceImpl.getInstance().loadRewardAd(context, rewardVideoAdDTO, new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The numeric code is reported as text, so code 20001 becomes "20001".
                AdEventReporter.reportLoadFailure(codeId, getAdType(), code + "", msg);
                AdLogger.log(codeId, "LGOptRewardedVideoAd load ad failure code = " + code + " msg = " + msg);
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd rewardVideoAd) {
                AdEventReporter.reportLoadCached(codeId, getAdType());
                // The cached notification also stores the ad but does not call the listener. Only
                // onRewardVideoAdLoad reports success.
                RewardVideoAdHandler.this.rewardVideoAd = rewardVideoAd;
                AdLogger.log(codeId, "LGOptRewardedVideoAd onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd rewardVideoAd) {
                AdEventReporter.reportLoadSuccess(codeId, getAdType());
                AdLogger.log(codeId, "LGOptRewardedVideoAd onRewardVideoAdLoad");
                RewardVideoAdHandler.this.rewardVideoAd = rewardVideoAd;
                if (listener != null) {
                    listener.onSuccess(false);
                }
            }
        });
    }

    @Override
    protected void doShow(String codeId, LGOptMediationAdRequestReward request, RewardAdCallback callback) {
        AdLogger.log(codeId, "LGOptRewardedVideoAd start show ad");
        if (this.rewardVideoAd != null) {
            // The callback is attached before showRewardAd so that events raised by the show
            // itself are caught. A new callback object is built for each show, which also resets
            // both flags below.
            this.rewardVideoAd.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {

                // Limits onShowFailed and its report to one per show, since both
                // onRewardedAdShowFail and onVideoError can fire.
                private boolean failureReported = false;
                // Guards closeOnce so that several ending events in one show, such as reward
                // verification and then close, trigger onShowSuccess a single time.
                private boolean closeHandled = false;

                @Override
                public void onRewardedAdShow(String ecpm) {
                    AdEventReporter.reportShowSuccess(codeId, getAdType());
                    AdLogger.log(codeId, "LGOptRewardedVideoAd onRewardedAdShow, ecpm = " + ecpm);
                    // markShowing runs only once the ad confirms it is on screen, after the event
                    // report and before the callback.
                    markShowing();
                    if (callback != null) {
                        callback.onShown(ecpm);
                    }
                }

                @Override
                public void onRewardedAdShowFail(int code, String msg) {
                    AdLogger.log(codeId, "LGOptRewardedVideoAd onRewardedAdShowFail code = " + code + " msg = " + msg);
                    reportShowFailure(codeId, code, msg);
                    closeOnce();
                }

                @Override
                public void onRewardClick() {
                    AdEventReporter.reportClick(codeId, getAdType());
                    AdLogger.log(codeId, "LGOptRewardedVideoAd onRewardClick");
                    if (callback != null) {
                        callback.onClicked();
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    // onClosed is forwarded on every close event, while closing also goes through
                    // the once-only guard.
                    AdEventReporter.reportClose(codeId, getAdType());
                    AdLogger.log(codeId, "LGOptRewardedVideoAd onRewardedAdClosed");
                    if (callback != null) {
                        callback.onClosed();
                    }
                    closeOnce();
                }

                @Override
                public void onVideoComplete() {
                    AdEventReporter.reportComplete(codeId, getAdType());
                    AdLogger.log(codeId, "LGOptRewardedVideoAd onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    AdLogger.log(codeId, "LGOptRewardedVideoAd onVideoError");
                    // A video error reuses the failure path with a fixed code and message, so a
                    // later onRewardedAdShowFail in the same show is dropped.
                    reportShowFailure(codeId, -99997, "ad video play error");
                    closeOnce();
                }

                @Override
                public void onRewardVerify(boolean verify, float amount, String name) {
                    // The verify flag is reported as "1" or "0" and the amount as text, so true
                    // and 1.0f become "1" and "1.0".
                    AdEventReporter.reportRewarded(codeId, getAdType(), name, String.valueOf(amount), verify ? "1" : "0");
                    AdLogger.log(codeId, "LGOptRewardedVideoAd onRewardVerify " + verify);
                    if (callback != null) {
                        callback.onRewardVerified(verify, amount, name);
                    }
                    // Reward verification counts as the end of the show for closeOnce. A following
                    // onRewardedAdClosed still calls onClosed but does not run onShowSuccess
                    // again.
                    closeOnce();
                }

                @Override
                public void onSkippedVideo() {
                    AdLogger.log(codeId, "LGOptRewardedVideoAd onSkippedVideo");
                    if (callback != null) {
                        callback.onVideoSkipped();
                    }
                    closeOnce();
                }

                /**
                 * On show failure.
                 *
                 * @param codeId the code id
                 * @param code   the code
                 * @param msg    the msg
                 */
                private void reportShowFailure(String codeId, int code, String msg) {
                    // The flag is set only when a callback exists. With a null callback nothing is
                    // reported, and a later failure is checked again.
                    if (!failureReported) {
                        if (callback != null) {
                            failureReported = true;
                            callback.onShowFailed(code, msg);
                            AdEventReporter.reportShowFailure(codeId, getAdType(), code + "", msg);
                        }
                    }
                }

                private void closeOnce() {
                    if (!closeHandled) {
                        closeHandled = true;
                        // Every ending path, failures included, ends here and hands on the request
                        // that was passed to doShow.
                        onShowSuccess(request);
                    }
                }
            });
            // Scene values are passed only if at least one is set; with both null, the plain show
            // overload is used. request must not be null here because its fields are read
            // directly.
            if (request.ritScenes == null && request.customRitScenes == null) {
                AdLogger.log(codeId, "LGOptRewardedVideoAd show normal ad");
                rewardVideoAd.showRewardAd(request.activity);
            } else {
                AdLogger.log(codeId, "LGOptRewardedVideoAd show scenes ad ritScenes = " + request.ritScenes + " customRitScenes = " + request.customRitScenes);
                rewardVideoAd.showRewardAd(request.activity, request.ritScenes, request.customRitScenes);
            }
        } else {
            // Without a stored ad, the show fails at once through the callback with the same code
            // used for video errors. No event report is sent and onShowSuccess is not run.
            AdLogger.log(codeId, "LGOptRewardedVideoAd show ad failure, mAd is null");
            if (callback != null) {
                callback.onShowFailed(-99997, "mAd is null");
            }
        }
    }

    @Override
    public boolean isReady() {
        // Returns false until a load has delivered an ad. After that, readiness is whatever the
        // stored ad reports.
        if (this.rewardVideoAd == null) {
            return false;
        }
        return this.rewardVideoAd.isReady();
    }

    /**
     * Build request dto lg mediation ad reward video ad dto.
     *
     * @param codeId  the code id
     * @param context the context
     * @return the lg mediation ad reward video ad dto
     */
    private LGMediationAdRewardVideoAdDTO buildRequestDto(String codeId, Activity context) {
        LGMediationAdRewardVideoAdDTO requestDto = new LGMediationAdRewardVideoAdDTO();
        requestDto.context = context;
        requestDto.codeID = codeId;
        // The user id is the device id from AppLogManager.
        requestDto.userID = AppLogManager.getInstance().getDid();
        requestDto.rewardName = "";
        requestDto.rewardAmount = 1;
        // The orientation code is 2 when the activity is landscape and 1 otherwise.
        requestDto.videoPlayOrientation = ActivityUtils.isLandscape(requestDto.context) ? 2 : 1;
        requestDto.isPopDownLoadWindow = true;
        return requestDto;
    }

    @Override
    public String getAdType() {
        // This string is the ad type passed to every AdEventReporter call above.
        return "reward";
    }

}
