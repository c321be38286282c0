/*
 * Runs a client-side bidding round for one banner slot. loadAds looks up the configured rits for
 * the slot ID, creates one banner network per rit, starts them all and keeps the unfinished ones
 * in mLoadingAdapterList. Each load callback removes its network from that list and either
 * competes for mChosenNetwork by eCPM or is told it lost for lack of an ad. The round ends when
 * the list empties, which cancels the timer, or when the ConfigManager2 timeout fires first;
 * postLoadResult then reports the winner or a failure and tells still-pending networks they lost
 * on timeout. Afterwards the view, readiness, lifecycle calls and the final bid result are
 * forwarded to the chosen network.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.banner.GMCustomBannerAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBBannerAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBBannerAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.config.ConfigManager2;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBBiddingLossReason;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CBBannerAdapter extends GMCustomBannerAdapter {

    /**
     * Slot ID taken from the service config; it selects the rits to load and tags every log line.
     */
    private String mSlotId = "";
    /**
     * Best-priced network so far, null until the first successful load; after the round it
     * supplies the view, readiness and lifecycle handling.
     */
    private ICBBannerAd mChosenNetwork;
    /**
     * Networks whose load has started but not yet reported; the round ends when this becomes
     * empty.
     */
    private final List<ICBBannerAd> mLoadingAdapterList = new LinkedList<>();
    /**
     * Set only by stopTimeout, so the timeout runnable does nothing if the round already ended
     * through the list emptying.
     */
    private boolean mFinished = false;
    /**
     * Set once the timer fires; from then on load callbacks return early, so a late result neither
     * replaces the chosen network nor posts a second result.
     */
    private boolean mTimeout = false;
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            log("timeout runnable run " + mFinished);
            if (!mFinished) {
                mTimeout = true;
                postLoadResult();
            }
        }
    };

    @Override
    public void load(final Context context, final GMAdSlotBanner adSlot, final GMCustomServiceConfig serviceConfig) {
        // The whole load is handed to CBThreadUtils.runOnUIThread, so argument checks, network
        // starts and the timer are set up through that call.
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                loadAds(context, adSlot, serviceConfig);
            }
        });
    }

    private void loadAds(Context context, GMAdSlotBanner adSlot, GMCustomServiceConfig serviceConfig) {
        // Each missing argument fails the load at once, before any timer is started or any network
        // is created.
        if (context == null) {
            log("context is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code,
                    CBAdErrorCode.LOAD_ERROR.msg + "context is null"));
            return;
        }
        if (adSlot == null) {
            log("adSlot is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code,
                    CBAdErrorCode.LOAD_ERROR.msg + "adSlot is null"));
            return;
        }
        if (serviceConfig == null) {
            log("serviceConfig is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code,
                    CBAdErrorCode.LOAD_ERROR.msg + "service config is null"));
            return;
        }
        mSlotId = serviceConfig.getADNNetworkSlotId();
        log("ad start Load");
        // getRits returns an empty list rather than null when no group matches, but a matched
        // group's list may itself be null, so both cases are checked.
        List<CBAdRitBean.Rit> rits = ConfigManager2.getRits(mSlotId);
        if (rits == null || rits.size() <= 0) {
            log("find rits is empty");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code,
                    CBAdErrorCode.LOAD_ERROR.msg + serviceConfig.getADNNetworkSlotId() + " can not find rits: " + mSlotId));
            return;
        }
        // The timer starts before any network starts loading, so every network's callbacks fall
        // under it.
        startTimeout();
        for (final CBAdRitBean.Rit rit : rits) {
            // Null rits and rits without an adnType are skipped and never enter the pending list.
            if (rit == null) {
                log("skip load, because rit is null");
                continue;
            }
            if (rit.adnType == null) {
                log("skip load, because rit.adnType is null = " + rit);
                continue;
            }
            final ICBBannerAd bannerAd = rit.adnType.createBannerAd();
            if (bannerAd != null) {
                log("start load " + rit);
                // Added to the pending list before the listener is set and load is called, so a
                // callback fired from inside load still finds it to remove.
                mLoadingAdapterList.add(bannerAd);
                bannerAd.setListener(new ICBBannerAd.OnBannerAdListener() {
                    @Override
                    public void onAdLoadedUIThread() {
                        log("rit id = " + rit.adn_rit_id + ", "
                                + rit.adnType.toString() + " onAdLoadedUIThread");
                        // After a timeout the result is already posted and this network was
                        // already told it lost on timeout, so the late success is ignored.
                        if (isTimedOut()) {
                            log("onAdLoadedUIThread timeout");
                            return;
                        }
                        mLoadingAdapterList.remove(bannerAd);
                        handleAdLoaded(bannerAd);
                        checkAllLoadingFinished();
                    }

                    @Override
                    public void onAdLoadFailedUIThread(int code, String msg) {
                        log("rit id = " + rit.adn_rit_id + ", "
                                + rit.adnType.toString() + " onAdLoadFailedUIThread code = " + code + " msg = " + msg);
                        if (isTimedOut()) {
                            log("onAdLoadFailedUIThread timeout");
                            return;
                        }
                        // A failed network is told it lost for no ad, then leaves the pending
                        // list; if it was the last one the round ends here.
                        bannerAd.receiveBidResult(false, 0, CBBiddingLossReason.NO_AD.getLossReason(), null);
                        mLoadingAdapterList.remove(bannerAd);
                        checkAllLoadingFinished();
                    }

                    @Override
                    public void onBannerAdShowUIThread() {
                        log("rit id = " + rit.adn_rit_id + ", "
                                + rit.adnType.toString() + " onBannerAdShowUIThread");
                        // Show, click, close, open and leave-application events are passed
                        // straight to the mediation SDK and are not gated by the timeout flag.
                        callBannerAdShow();
                    }

                    @Override
                    public void onBannerAdClickUIThread() {
                        log("rit id = " + rit.adn_rit_id + ", "
                                + rit.adnType.toString() + " onBannerAdClickUIThread");
                        callBannerAdClicked();
                    }

                    @Override
                    public void onBannerAdClosedUIThread() {
                        log("rit id = " + rit.adn_rit_id + ", "
                                + rit.adnType.toString() + " onBannerAdClosedUIThread");
                        callBannerAdClosed();
                    }

                    @Override
                    public void onBannerAdOpenedUIThread() {
                        log("rit id = " + rit.adn_rit_id + ", "
                                + rit.adnType.toString() + " onBannerAdOpenedUIThread");
                        callBannerAdOpened();
                    }

                    @Override
                    public void onBannerAdLeftApplicationUIThread() {
                        log("rit id = " + rit.adn_rit_id + ", "
                                + rit.adnType.toString() + " onBannerAdLeftApplicationUIThread");
                        callBannerAdLeftApplication();
                    }
                });
                // Each network loads the rit's own adn_rit_id.
                bannerAd.load(context, new CBBannerAdRequestBean(rit.adn_rit_id, 0));
            } else {
                log("skip load, because createBannerAd is null");
            }
        }
        // If every rit was skipped the pending list is empty here, so the round ends at once and,
        // with no chosen network, reports a no-ad failure.
        checkAllLoadingFinished();
    }

    /**
     * Keeps the highest eCPM and tells the other network it lost on low price. Example: A loads at
     * 5 and is chosen; B loads at 8, so A loses and B is chosen; C then loads at 8, which is not
     * greater, so C loses and ties keep the earlier network.
     */
    private void handleAdLoaded(ICBBannerAd adnNetwork) {
        if (mChosenNetwork == null) {
            log("handledAdLoaded mChosenNetwork is null, select it");
            mChosenNetwork = adnNetwork;
        } else {
            if (adnNetwork.getECPM() > mChosenNetwork.getECPM()) {
                log("handledAdLoaded mChosenNetwork is small adnNetwork");
                mChosenNetwork.receiveBidResult(false, 0, CBBiddingLossReason.LOW_PRICE.getLossReason(), null);
                mChosenNetwork = adnNetwork;
            } else {
                log("handledAdLoaded adnNetwork  is small mChosenNetwork");
                adnNetwork.receiveBidResult(false, 0, CBBiddingLossReason.LOW_PRICE.getLossReason(), null);
            }
        }
    }

    /**
     * Called after each load result and once after all networks are started; an empty list means
     * every network has reported, so the timer is cancelled before the result is posted.
     */
    private void checkAllLoadingFinished() {
        if (mLoadingAdapterList.isEmpty()) {
            log("checkAllLoadingFinish mLoadingAdapterList is empty");
            stopTimeout();
            postLoadResult();
        } else {
            log("checkAllLoadingFinish mLoadingAdapterList is not empty");
        }
    }

    /**
     * Reports the round to the mediation SDK: failure if no network loaded, otherwise success with
     * or without the eCPM depending on the bidding type. Example: with a 2000 ms timeout, three
     * networks, two loading within one second and one silent, the timer posts the better of the
     * two and the silent one is told it lost on timeout.
     */
    private void postLoadResult() {
        if (mChosenNetwork == null) {
            log("postLoadResult mChosenNetwork is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code,
                    CBAdErrorCode.LOAD_ERROR.msg + "no ad"));
        } else {
            if (isBiddingType()) {
                double ecpm = mChosenNetwork.getECPM();
                log("postLoadResult callLoadSuccess ecpm = " + ecpm);
                callLoadSuccess(ecpm);
            } else {
                log("postLoadResult callLoadSuccess");
                callLoadSuccess();
            }
        }
        // Only the timeout path can reach here with networks still pending; clearing the list
        // keeps later calls from notifying them twice.
        if (!mLoadingAdapterList.isEmpty()) {
            log("postLoadResult mLoadingAdapterList is not empty");
            for (ICBBannerAd loadingAdapter : mLoadingAdapterList) {
                loadingAdapter.receiveBidResult(false, 0, CBBiddingLossReason.TIME_OUT.getLossReason(), null);
            }
            mLoadingAdapterList.clear();
        }
    }

    @Override
    public View getAdView() {
        // Null until some network has won the round.
        return mChosenNetwork != null ? mChosenNetwork.getAdView() : null;
    }

    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // Ready only when a network was chosen and that network reports itself ready.
        if (mChosenNetwork != null && mChosenNetwork.isReadyStatus()) {
            log("isReady = true");
            return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
        }
        log("isReady = false");
        return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The outcome of the mediation auction goes to the superclass first and then to the chosen
        // network; losing networks inside this round were already notified.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        log("receiveBidResult win = " + win + " winnerPrice = " + winnerPrice +
                " loseReason = " + loseReason + " extra = " + extra);
        if (mChosenNetwork != null) {
            mChosenNetwork.receiveBidResult(win, winnerPrice, loseReason, extra);
        }
    }

    private boolean isBiddingType() {
        // The eCPM is passed to callLoadSuccess only when the bidding type equals 1.
        return getBiddingType() == 1;
    }

    private void startTimeout() {
        // The delay passed to postDelayed is in milliseconds and comes from the last parsed
        // config, defaulting to 2000.
        long timeout = ConfigManager2.getTimeout();
        log("start timeout " + timeout);
        mHandler.postDelayed(mTimeoutRunnable, timeout);
    }

    private void stopTimeout() {
        log("stop timeout");
        // mFinished is set as well as the callback removed, so a runnable that still runs sees the
        // round as finished.
        mFinished = true;
        mHandler.removeCallbacks(mTimeoutRunnable);
    }

    private boolean isTimedOut() {
        return mTimeout;
    }

    @Override
    public void onPause() {
        log("onPause");
        super.onPause();
        if (mChosenNetwork != null) {
            mChosenNetwork.onPause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        super.onResume();
        if (mChosenNetwork != null) {
            mChosenNetwork.onResume();
        }
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        super.onDestroy();
        if (mChosenNetwork != null) {
            mChosenNetwork.onDestroy();
        }
    }

    private void log(String msg) {
        CBLog.logBidding("CBBannerAdapter", mSlotId, msg);
    }
}
