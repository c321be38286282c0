/*
 * Runs a parallel auction for rewarded video. distributeLoad, posted through
 * CBThreadUtils.runOnUIThread, reads the slot's rits from ConfigManager2 and starts one loader per
 * usable rit under a single timeout. handleAdLoaded keeps the highest-eCPM ad as chosenAd and
 * gives every other loaded ad a LOW_PRICE loss. When the last loader reports, or the timeout
 * fires, postLoadResult reports success (priced by eCPM in bidding mode) or failure, gives loaders
 * still pending a TIME_OUT loss, and may report the video as cached. Afterwards, show, readiness,
 * bid results and lifecycle calls are forwarded to chosenAd, and playback and reward callbacks
 * from the loaders are relayed to the mediation layer.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBRewardAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.config.ConfigManager2;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBBiddingLossReason;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CBRewardAdapter extends GMCustomRewardAdapter {

    /**
     * The winner so far; it stays null until some loader succeeds, and every forwarding method
     * below does nothing to it while it is null.
     */
    private ICBRewardAd chosenAd;
    private String slotId = "";
    /**
     * Loaders that have started and not yet answered; emptied one by one by the callbacks, or all
     * at once by postLoadResult.
     */
    private final List<ICBRewardAd> loadingAds = new LinkedList<>();
    /**
     * Set once stopTimeout runs, so a timeout Runnable that still fires posts nothing.
     */
    private boolean finished = false;
    /**
     * Set only by the timeout; afterwards the load callbacks return early, so chosenAd can no
     * longer change.
     */
    private boolean timedOut = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            logMessage("timeout runnable run " + finished);
            if (!finished) {
                // Setting the flag first means loaders answering later are ignored, while
                // postLoadResult reports the best ad found so far.
                timedOut = true;
                postLoadResult();
            }
        }
    };

    @Override
    public void load(final Context context, final GMAdSlotRewardVideo adSlot, final GMCustomServiceConfig config) {
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                distributeLoad(context, adSlot, config);
            }
        });
    }

    private void distributeLoad(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig config) {
        // Null-argument failures return before startTimeout, so no timer is left pending.
        if (context == null) {
            logMessage("context is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "context is null"));
            return;
        }
        if (adSlot == null) {
            logMessage("adSlot is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "adSlot is null"));
            return;
        }
        if (config == null) {
            logMessage("serviceConfig is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "service config is null"));
            return;
        }
        slotId = config.getADNNetworkSlotId();
        logMessage("ad start Load");
        List<CBAdRitBean.Rit> rits = ConfigManager2.getRits(slotId);
        // A null or empty rit list falls through to the failure below without starting a timer.
        if (rits != null && rits.size() > 0) {
            startTimeout();
            for (final CBAdRitBean.Rit rit : rits) {
                if (rit == null) {
                    logMessage("skip load, because rit is null");
                    continue;
                }
                if (rit.adnType == null) {
                    logMessage("skip load, because rit.adnType is null = " + rit);
                    continue;
                }
                // Each rit gets its own loader; rits that yield none are skipped and never enter
                // loadingAds.
                final ICBRewardAd ad = rit.adnType.createRewardAd();
                if (ad == null) {
                    logMessage("skip load, because createRewardAd is null");
                    continue;
                }
                logMessage("start load " + rit);
                loadingAds.add(ad);
                ad.setListener(new ICBRewardAd.OnRewardAdListener() {
                    @Override
                    public void onAdLoadedUIThread() {
                        logMessage("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onAdLoadedUIThread");
                        // Answers after the timeout are ignored, since postLoadResult has already
                        // given such pending loaders a TIME_OUT loss.
                        if (isTimedOut()) {
                            logMessage("onAdLoadedUIThread timeout");
                            return;
                        }
                        // Removal comes first so that, if this is the last loader,
                        // checkAllLoadingFinish sees an empty list and posts the result.
                        loadingAds.remove(ad);
                        handleAdLoaded(ad);
                        checkAllLoadingFinish();
                    }

                    @Override
                    public void onAdLoadFailedUIThread(int code, String msg) {
                        logMessage("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onAdLoadFailedUIThread code = " + code + " msg = " + msg);
                        if (isTimedOut()) {
                            logMessage("onAdLoadFailedUIThread timeout");
                            return;
                        }
                        // A failed loader is told it lost with NO_AD before it leaves the pending
                        // list.
                        ad.receiveBidResult(false, 0d, CBBiddingLossReason.NO_AD.getLossReason(), null);
                        loadingAds.remove(ad);
                        checkAllLoadingFinish();
                    }

                    @Override
                    public void onAdVideoCacheUIThread() {
                        logMessage("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onAdVideoCacheUIThread");
                        // Cache callbacks can arrive before the auction ends or from losing ads;
                        // postAdCached filters out both cases, and postLoadResult repeats the
                        // check for the winner.
                        postAdCached(ad);
                    }

                    @Override
                    public void onRewardedAdShowUIThread() {
                        logMessage("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onRewardedAdShowUIThread");
                        callRewardedAdShow();
                    }

                    @Override
                    public void onRewardClickUIThread() {
                        logMessage("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onRewardClickUIThread");
                        callRewardClick();
                    }

                    @Override
                    public void onRewardedAdClosedUIThread() {
                        logMessage("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onRewardedAdClosedUIThread");
                        callRewardedAdClosed();
                    }

                    @Override
                    public void onVideoCompleteUIThread() {
                        logMessage("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onVideoCompleteUIThread");
                        callRewardVideoComplete();
                    }

                    @Override
                    public void onVideoErrorUIThread() {
                        logMessage("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onVideoErrorUIThread");
                        callRewardVideoError();
                    }

                    @Override
                    public void onRewardVerifyUIThread(final ICBRewardAd.RewardBean rewardBean) {
                        logMessage("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onRewardVerifyUIThread");
                        // The loader's reward fields are exposed through the mediation RewardItem
                        // and read on each call rather than copied.
                        callRewardVerify(new RewardItem() {
                            @Override
                            public boolean rewardVerify() {
                                return rewardBean.rewardVerify;
                            }

                            @Override
                            public float getAmount() {
                                return rewardBean.rewardAmount;
                            }

                            @Override
                            public String getRewardName() {
                                return rewardBean.rewardName;
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                return rewardBean.customData;
                            }
                        });
                    }

                    @Override
                    public void onSkippedVideoUIThread() {
                        logMessage("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onSkippedVideoUIThread");
                        callRewardSkippedVideo();
                    }
                });
                // Reward amount, name and mute setting come straight from the slot, so every
                // loader receives the same request values.
                CBRewardAdRequestBean requestBean = new CBRewardAdRequestBean(rit.adn_rit_id, adSlot.getRewardAmount(), adSlot.getRewardName(), adSlot.isMuted());
                // isLandscape is true only when the slot orientation equals 2.
                requestBean.isLandscape = adSlot.getOrientation() == 2;
                ad.load(context, requestBean);
            }
            // If every rit was skipped, loadingAds is empty here and the load fails with "no ad"
            // at once.
            checkAllLoadingFinish();
        } else {
            logMessage("find rits is empty");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + config.getADNNetworkSlotId() + " can not find rits: " + slotId));
        }
    }

    /**
     * Keeps the single highest eCPM; a tie keeps the ad already chosen because the comparison is
     * strict. Example: with the chosen ad at 10, a new ad at 12 replaces it and the old ad gets a
     * LOW_PRICE loss, while a new ad at 10 or 8 is itself given the loss.
     */
    private void handleAdLoaded(ICBRewardAd ad) {
        if (chosenAd == null) {
            logMessage("handledAdLoaded mChosenNetwork is null, select it");
            chosenAd = ad;
        } else {
            double ecpm = ad.getECPM();
            if (ecpm > chosenAd.getECPM()) {
                logMessage("handledAdLoaded mChosenNetwork is small adnNetwork");
                chosenAd.receiveBidResult(false, 0d, CBBiddingLossReason.LOW_PRICE.getLossReason(), null);
                chosenAd = ad;
            } else {
                logMessage("handledAdLoaded adnNetwork  is small mChosenNetwork");
                ad.receiveBidResult(false, 0d, CBBiddingLossReason.LOW_PRICE.getLossReason(), null);
            }
        }
    }

    private void checkAllLoadingFinish() {
        // The timer is stopped before posting so the timeout cannot post a second result.
        if (loadingAds.isEmpty()) {
            logMessage("checkAllLoadingFinish mLoadingAdapterList is empty");
            stopTimeout();
            postLoadResult();
        } else
            logMessage("checkAllLoadingFinish mLoadingAdapterList is not empty");
    }

    private void postLoadResult() {
        if (chosenAd == null) {
            logMessage("postLoadResult mChosenNetwork is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad"));
        } else {
            // In bidding mode the winner's eCPM is passed as the price; otherwise success carries
            // no price.
            if (isBiddingMode()) {
                double biddingPrice = chosenAd.getECPM();
                logMessage("postLoadResult callLoadSuccess ecpm = " + biddingPrice);
                callLoadSuccess(biddingPrice);
            } else {
                logMessage("postLoadResult callLoadSuccess");
                callLoadSuccess();
            }
        }
        // Success is reported before pending loaders are told they lost to TIME_OUT. On the normal
        // path loadingAds is already empty and this is skipped; after a timeout it clears the
        // list, which also lets postAdCached pass its empty-list check.
        if (!loadingAds.isEmpty()) {
            logMessage("postLoadResult mLoadingAdapterList is not empty");
            for (ICBRewardAd ad : loadingAds) {
                ad.receiveBidResult(false, 0d, CBBiddingLossReason.TIME_OUT.getLossReason(), null);
            }
            loadingAds.clear();
        }
        // Re-checks caching for the winner, since its own cache callback may have been ignored
        // while other loaders were still pending.
        if (chosenAd != null)
            postAdCached(chosenAd);
    }

    private void postAdCached(ICBRewardAd ad) {
        // All three conditions must hold: the auction is over, the ad is the winner, and its video
        // reports as cached. If any one fails, the cache callback is not sent until a later call
        // passes.
        if (loadingAds.isEmpty() && chosenAd == ad && ad.isAdVideoCached()) {
            logMessage("postAdCached");
            callAdVideoCache();
        }
    }

    /**
     * 激励视频广告展示
     *
     * @param activity 展示当前激励视频广告的activity
     */
    @Override
    public void showAd(Activity activity) {
        logMessage("start showAd");
        // Nothing is shown when no ad won the auction.
        if (chosenAd != null)
            chosenAd.show(activity);
    }

    /**
     * 激励视频广告是否准备好
     */
    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // Reports not ready both when no ad was chosen and when the chosen ad itself reports not
        // ready.
        if (chosenAd != null && chosenAd.isReadyStatus()) {
            logMessage("isReady = true");
            return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
        }
        logMessage("isReady = false");
        return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    /**
     * 竞价结果回传，并转发给当前选中的广告
     *
     * @param win                 是否竞价获胜
     * @param winnerPrice         获胜者的竞价
     * @param loseReason          竞价失败原因
     * @param adnCustomNameToloss 附加信息
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> adnCustomNameToloss) {
        // The base class is updated first, then the same outcome goes to the winner; losers were
        // already notified during the auction.
        super.receiveBidResult(win, winnerPrice, loseReason, adnCustomNameToloss);
        logMessage("receiveBidResult win = " + win + " winnerPrice = " + winnerPrice + " loseReason = " + loseReason);
        if (chosenAd != null)
            chosenAd.receiveBidResult(win, winnerPrice, loseReason, adnCustomNameToloss);
    }

    private boolean isBiddingMode() {
        return getBiddingType() == 1;
    }

    private void startTimeout() {
        long time = ConfigManager2.getTimeout();
        logMessage("start timeout " + time);
        // Delay in milliseconds, as Handler.postDelayed expects, read from ConfigManager2 on each
        // load.
        handler.postDelayed(timeoutRunnable, time);
    }

    private void stopTimeout() {
        logMessage("stop timeout");
        finished = true;
        handler.removeCallbacks(timeoutRunnable);
    }

    private boolean isTimedOut() {
        return timedOut;
    }

    /**
     * 转发onPause给当前选中的广告
     */
    @Override
    public void onPause() {
        logMessage("onPause");
        // Base handling runs before the chosen ad is paused; with no chosen ad, only the base
        // class sees the call.
        super.onPause();
        if (chosenAd != null)
            chosenAd.onPause();
    }

    /**
     * 转发onResume给当前选中的广告
     */
    @Override
    public void onResume() {
        logMessage("onResume");
        super.onResume();
        if (chosenAd != null)
            chosenAd.onResume();
    }

    /**
     * 转发onDestroy给当前选中的广告
     */
    @Override
    public void onDestroy() {
        logMessage("onDestroy");
        // Same order as onPause: the base class first, then the chosen ad if there is one.
        super.onDestroy();
        if (chosenAd != null)
            chosenAd.onDestroy();
    }

    private void logMessage(String message) {
        CBLog.logBidding("CBRewardAdapter", slotId, message);
    }
}
