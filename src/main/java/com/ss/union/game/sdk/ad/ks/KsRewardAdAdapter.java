/*
 * Loads a reward video ad through KsAdSDK's load manager for the client-bidding layer, keeps the
 * first ad returned, then shows it and relays its playback, reward and click events to the base
 * class callbacks. Loading has to happen first. It stores the ritId and request that showing,
 * reward reporting and logging read, and it sets the ad that show, eCPM, readiness and bid
 * reporting depend on. Load outcomes reach the base class through callAdVideoCache, callAdLoaded
 * or callAdLoadFailed. onDestroy drops the ad, after which those methods take their null paths.
 */
package com.ss.union.game.sdk.ad.ks;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBRewardAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;

import java.util.List;
import java.util.Map;

public class KsRewardAdAdapter extends ICBRewardAd {

    /**
     * Set by loadRewardAd. It serves as the numeric scene id, the key passed to BidUtils and the
     * log tag value, and it is null before loading.
     */
    private String ritId;

    private KsRewardVideoAd rewardVideoAd;

    /**
     * Set by loadRewardAd. It provides the landscape flag and the reward amount and name used
     * while showing.
     */
    private CBRewardAdRequestBean requestBean;

    @Override
    protected void loadInThread(Context context, Object data) {
        // data must be a CBRewardAdRequestBean. The cast sits outside loadRewardAd's try block, so
        // a wrong type throws out of this method.
        loadRewardAd(context, (CBRewardAdRequestBean) data);
    }

    protected void loadRewardAd(Context context, CBRewardAdRequestBean data) {
        this.ritId = data.ritId;
        this.requestBean = data;
        // A missing load manager ends in a load failure without any request being made.
        KsLoadManager adManager = KsAdSDK.getLoadManager();
        if (adManager != null) {
            log("start load");
            try {
                // A ritId that is non-numeric or null makes parseLong throw NumberFormatException.
                // The catch below reports that as a load failure ending in "load exception".
                adManager.loadRewardVideoAd(new KsScene.Builder(Long.parseLong(ritId)).build(), new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                        log("onVideoCached list.size = " + (list == null ? 0 : list.size()));
                        if (list != null && list.size() > 0) {
                            rewardVideoAd = list.get(0);
                            callAdVideoCache();
                        } else {
                            callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad");
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        log("onError code = " + i + "---message = " + s);
                        // The SDK's own error code and message are forwarded unchanged.
                        callAdLoadFailed(i, s);
                    }

                    @Override
                    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                        log("onADLoad list.size = " + (list == null ? 0 : list.size()));
                        if (list != null && list.size() > 0) {
                            rewardVideoAd = list.get(0);
                            callAdLoaded();
                        } else {
                            callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad");
                        }
                    }
                });
            } catch (Exception e) {
                logError("load exception", e);
                callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "load exception");
            }

        } else {
            log("loadInThread error loadManager is null");
            callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "loadManager is null");
        }
    }

    @Override
    protected void showInUIThread(Activity activity) {
        if (rewardVideoAd != null) {
            log("showInUIThread");
            // The video shows in landscape only when a request exists and its isLandscape flag is
            // set.
            KsVideoPlayConfig ksVideoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(requestBean != null && requestBean.isLandscape).build();
            // Both listeners are registered before showRewardVideoAd, so events from the very
            // start of playback reach the adapter.
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onPageDismiss() {
                    log("onADClose");
                    callRewardedAdClosed();
                }

                @Override
                public void onVideoPlayError(int params1, int params2) {
                    log("onVideoPlayError params1 = " + params1 + "---params2 = " + params2);
                    callVideoError();
                }

                @Override
                public void onVideoPlayEnd() {
                    log("onVideoComplete");
                    callVideoComplete();
                }

                @Override
                public void onVideoSkipToEnd(long params) {
                    log("onSkippedVideo");
                    callSkippedVideo();
                }

                @Override
                public void onVideoPlayStart() {
                    log("onADShow");
                    callRewardedAdShow();
                }

                @Override
                public void onRewardVerify() {
                    log("onRewardVerify");
                    // rewardVerify is always true here. Amount and name are copied from the
                    // request, and without a request they keep RewardBean's defaults.
                    RewardBean rewardBean = new RewardBean();
                    rewardBean.rewardVerify = true;
                    if (requestBean != null) {
                        rewardBean.rewardAmount = requestBean.rewardAmount;
                        rewardBean.rewardName = requestBean.rewardName;
                    }
                    callRewardVerify(rewardBean);
                }

                @Override
                public void onExtraRewardVerify(int params) {

                }

                @Override
                public void onRewardStepVerify(int params1, int params2) {

                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    callRewardedAdClick();
                }
            });
            // This listener mirrors the first one, so a replay of the ad reports show, complete,
            // reward, close and click again through the same callbacks.
            rewardVideoAd.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onPageDismiss() {
                    log("onADClose");
                    callRewardedAdClosed();
                }

                @Override
                public void onVideoPlayError(int params1, int params2) {
                    log("onVideoPlayError params1 = " + params1 + "---params2 = " + params2);
                    callVideoError();
                }

                @Override
                public void onVideoPlayEnd() {
                    log("onVideoComplete");
                    callVideoComplete();
                }

                @Override
                public void onVideoSkipToEnd(long params) {
                    log("onSkippedVideo");
                    callSkippedVideo();
                }

                @Override
                public void onVideoPlayStart() {
                    log("onADShow");
                    callRewardedAdShow();
                }

                @Override
                public void onRewardVerify() {
                    log("onRewardVerify");
                    RewardBean rewardBean = new RewardBean();
                    rewardBean.rewardVerify = true;
                    if (requestBean != null) {
                        rewardBean.rewardAmount = requestBean.rewardAmount;
                        rewardBean.rewardName = requestBean.rewardName;
                    }
                    callRewardVerify(rewardBean);
                }

                @Override
                public void onExtraRewardVerify(int params) {

                }

                @Override
                public void onRewardStepVerify(int params1, int params2) {

                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    callRewardedAdClick();
                }
            });
            rewardVideoAd.showRewardVideoAd(activity, ksVideoPlayConfig);
        } else {
            // With no loaded ad nothing is shown and no callback fires; the call is only logged.
            log("showInUIThread error ksRewardVideoAd is null");
        }
    }

    @Override
    public double getECPM() {
        // A negative SDK value is logged as-is and returned as 0. A missing or destroyed ad also
        // gives 0.
        double result = 0d;
        if (rewardVideoAd != null) {
            result = rewardVideoAd.getECPM();
        }
        log("getECPM = " + result);
        if (result < 0d) {
            result = 0d;
        }
        return result;
    }

    @Override
    public boolean isReadyStatus() {
        // False when no ad is loaded or it has been destroyed; otherwise the ad's isAdEnable
        // decides.
        boolean result = false;
        if (rewardVideoAd != null) {
            result = rewardVideoAd.isAdEnable();
        }
        log("isReady = " + result);
        return result;
    }

    @Override
    protected void receiveBidResultInUIThread(boolean win, double secondPrice, int errorCode, Map<String, Object> ext) {
        log("receiveBidResult = " + win);
        if (rewardVideoAd != null) {
            if (win) {
                // A win passes a bid eCPM derived from ritId and the clamped price. A loss reports
                // exposure failure built from errorCode, ritId and secondPrice.
                rewardVideoAd.setBidEcpm(BidUtils.getBidEcpm(ritId, getECPM()));
            } else {
                rewardVideoAd.reportAdExposureFailed(BidUtils.getExposureFailedStatus(errorCode), BidUtils.buildExposureFailedReason(ritId, secondPrice));
            }
        } else {
            log("receiveBidResultInUIThread ksRewardVideoAd is null");
        }
    }

    @Override
    public void onPause() {
        // Pause and resume only log; the ad is left as it is.
        log("onPause");
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // Clearing the reference sends later show, getECPM, isReadyStatus and bid-result calls
        // down their null paths.
        rewardVideoAd = null;
    }

    private void log(String s) {
        // Every message is tagged with the class label and the current ritId, which is null before
        // loading.
        KsLogger.log("KSRewardAd", ritId, s);
    }

    private void logError(String s, Throwable e) {
        KsLogger.logError("KSRewardAd", ritId, s, e);
    }

}
