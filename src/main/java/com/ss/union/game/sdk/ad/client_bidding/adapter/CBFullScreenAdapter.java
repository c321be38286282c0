/*
 * Runs a client-side auction for one full-screen video slot. The slot id from the service config
 * selects a list of rits, and an ad is created and loaded for each rit that has a usable adnType.
 * The ad with the highest eCPM among those that load becomes chosenAd. Ads still pending sit in
 * loadingAds, and the result goes to the platform when that list empties or the configured timeout
 * fires, whichever comes first; every ad that loses is told why. After that, show, ready checks,
 * bid results and pause, resume and destroy go only to chosenAd, and its show, click, close,
 * complete, error, reward and skip events are passed up to the platform.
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
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBFullScreenAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.config.ConfigManager2;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBBiddingLossReason;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CBFullScreenAdapter extends GMCustomFullVideoAdapter {
    /**
     * Holds the highest-eCPM ad loaded so far. If nothing loads it stays null, so showAd and the
     * lifecycle calls do nothing and isReadyStatus reports not ready.
     */
    private ICBFullScreenAd chosenAd; //最终目标
    private String slotId = "";
    /**
     * Holds ads whose load has neither succeeded nor failed. An empty list is what lets
     * checkAllLoadingFinish post the result and lets postAdCached report the cache.
     */
    private final List<ICBFullScreenAd> loadingAds = new LinkedList<>(); //加载中的列表

    /**
     * Set by stopTimeout so that timeoutRunnable does nothing once the result has been posted by
     * checkAllLoadingFinish.
     */
    private boolean timeoutStopped = false;
    /**
     * Set only when the timeout fires before every load has finished. After that, load success and
     * failure callbacks return early, so no second result is posted.
     */
    private boolean timedOut = false;
    /**
     * Bound to the main looper, so timeoutRunnable runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * On timeout, posts whatever has been chosen so far. postLoadResult then tells each ad still
     * loading that it lost with TIME_OUT.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            log("timeout runnable run " + timeoutStopped);
            if (!timeoutStopped) {
                timedOut = true;
                postLoadResult();
            }
        }
    };

    @Override
    public void load(Context context, GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig) {
        // The whole load is handed to CBThreadUtils.runOnUIThread instead of running on the
        // caller's thread.
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                doLoad(context, adSlot, serviceConfig);
            }
        });
    }

    /**
     * Any null argument fails the load at once, before a timeout is started or any ad is created.
     */
    private void doLoad(Context context, GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig) {
        //检查context
        if (context == null) {
            log("context is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "context is null"));
            return;
        }

        //检查adSlot
        if (adSlot == null) {
            log("adSlot is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "adSlot is null"));
            return;
        }

        //检查serviceConfig
        if (serviceConfig == null) {
            log("serviceConfig is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "service config is null"));
            return;
        }

        //从平台直出配置里获取广告配置
        slotId = serviceConfig.getADNNetworkSlotId();
        log("ad start Load");
        // The ADN network slot id, kept for log lines, is the key used to look up the rits.
        List<CBAdRitBean.Rit> rits = ConfigManager2.getRits(slotId);
        // When there are no rits, the else branch fails at once and no timeout is started.
        // Otherwise the timeout starts before the first ad loads, so one slow network cannot hold
        // the result past ConfigManager2.getTimeout().
        if (rits != null && rits.size() > 0) {
            //开始加载超时
            startTimeout();
            //向所有ADN渠道的广告商位发起广告请求, 取最高的cpm
            for (final CBAdRitBean.Rit rit : rits) {
                // Null rits and rits without an adnType are skipped and never enter loadingAds, so
                // they cannot hold the result back.
                if (rit == null) {
                    log("skip load, because rit is null");
                    continue;
                }
                if (rit.adnType == null) {
                    log("skip load, because rit.adnType is null = " + rit);
                    continue;
                }
                final ICBFullScreenAd ad = rit.adnType.createFullScreenAd();
                if (ad != null) {
                    log("start load " + rit);
                    // Added before the listener is set and the load starts, so a load callback
                    // finds the ad in the list to remove.
                    loadingAds.add(ad);
                    ad.setListener(new ICBFullScreenAd.OnFullScreenAdListener() {
                        @Override
                        public void onAdLoadedUIThread() {
                            log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onAdLoadedUIThread");
                            //超时了,直接返回
                            if (isTimedOut()) {
                                // Once timed out, postLoadResult has already told this ad TIME_OUT
                                // and cleared the list, so the late result is left out of the
                                // auction.
                                log("onAdLoadedUIThread timeout");
                                return;
                            }
                            // Removed before checkAllLoadingFinish runs, so the last load to
                            // finish empties the list and posts the result.
                            loadingAds.remove(ad);
                            handleAdLoaded(ad);
                            checkAllLoadingFinish();
                        }

                        @Override
                        public void onAdLoadFailedUIThread(int code, String msg) {
                            log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onAdLoadFailedUIThread code = " + code + " msg = " + msg);
                            //超时了,直接返回
                            if (isTimedOut()) {
                                log("onAdLoadFailedUIThread timeout");
                                return;
                            }
                            //竞价失败
                            ad.receiveBidResult(false, 0,
                                    CBBiddingLossReason.NO_AD.getLossReason(), null);
                            // A failed ad has been told NO_AD with a price of 0 just above and
                            // never becomes chosenAd; removing it may still let the result post.
                            loadingAds.remove(ad);
                            checkAllLoadingFinish();
                        }

                        @Override
                        public void onAdVideoCacheUIThread() {
                            log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onAdVideoCacheUIThread");
                            // Reported only when this ad is chosenAd and loading is over;
                            // otherwise postLoadResult checks the cache again when it posts.
                            postAdCached(ad);
                        }

                        @Override
                        public void onFullScreenAdShowUIThread() {
                            log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onFullScreenAdShowUIThread");
                            callFullVideoAdShow();
                        }

                        @Override
                        public void onFullScreenAdClickUIThread() {
                            log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onFullScreenAdClickUIThread");
                            callFullVideoAdClick();
                        }

                        @Override
                        public void onFullScreenAdClosedUIThread() {
                            log("rit id = " + rit.adn_rit_id + "," + rit.adnType.toString() + " onFullScreenAdClosedUIThread");
                            callFullVideoAdClosed();
                        }

                        @Override
                        public void onFullVideoCompleteUIThread() {
                            log("rit id = " + rit.adn_rit_id + "," + rit.adnType.toString() + " onFullVideoCompleteUIThread");
                            callFullVideoComplete();
                        }

                        @Override
                        public void onFullScreenAdErrorUIThread() {
                            log("rit id = " + rit.adn_rit_id + "," + rit.adnType.toString() + " onFullScreenAdErrorUIThread");
                            callFullVideoError();
                        }

                        @Override
                        public void onFullScreenAdRewardVerifyUIThread(final ICBFullScreenAd.RewardBean rewardBean) {
                            // Wraps the ad's RewardBean in a RewardItem that passes amount, name
                            // and custom data through and always answers true to rewardVerify.
                            callFullVideoRewardVerify(new RewardItem() {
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

                                @Override
                                public boolean rewardVerify() {
                                    return true;
                                }
                            });
                        }

                        @Override
                        public void onFullScreenAdSkippedUIThread() {
                            callFullVideoSkippedVideo();
                        }
                    });

                    // Each request carries the rit id plus the slot's reward amount and reward
                    // name.
                    CBFullScreenAdRequestBean requestBean = new CBFullScreenAdRequestBean(rit.adn_rit_id, adSlot.getRewardAmount(), adSlot.getRewardName());
                    // An orientation of 2 sets isLandscape to true; any other value sets it to
                    // false.
                    requestBean.isLandscape = (adSlot.getOrientation() == 2);

                    ad.load(context, requestBean);
                } else {
                    // Such a rit never enters loadingAds. If no rit yields an ad, the check after
                    // the loop finds the list empty, stops the timeout and fails with "no ad" at
                    // once.
                    log("skip load, because create FullScreen Ad is null");
                }
            }
            //检查一次是否全部加载完成
            checkAllLoadingFinish();
        } else {
            log("find rits is empty");
            // The failure message carries the slot id.
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + serviceConfig.getADNNetworkSlotId() + " can not find rits: " + slotId));
        }
    }

    /**
     * Keeps the highest eCPM. With chosenAd at 5 and a new ad at 8, the old ad is told LOW_PRICE
     * and the new one is chosen. A new ad at 5 or less is told LOW_PRICE itself, so on a tie the
     * earlier ad stays.
     */
    private void handleAdLoaded(ICBFullScreenAd ad) {
        if (chosenAd == null) {
            log("handledAdLoaded mChosenNetwork is null, select it");
            chosenAd = ad;
        } else {
            if (ad.getECPM() > chosenAd.getECPM()) {
                log("handledAdLoaded mChosenNetwork is small adnNetwork");
                chosenAd.receiveBidResult(false, 0,
                        CBBiddingLossReason.LOW_PRICE.getLossReason(), null);
                chosenAd = ad;
            } else {
                log("handledAdLoaded adnNetwork  is small mChosenNetwork");
                ad.receiveBidResult(false, 0,
                        CBBiddingLossReason.LOW_PRICE.getLossReason(), null);
            }
        }
    }

    /**
     * 检查是否全部加载完成了
     */
    private void checkAllLoadingFinish() {
        // Runs after each finished load and once after the loop. Stopping the timeout first keeps
        // timeoutRunnable from posting a second result.
        if (loadingAds.isEmpty()) {
            log("checkAllLoadingFinish mLoadingAdapterList is empty");
            stopTimeout();
            postLoadResult();
        } else {
            log("checkAllLoadingFinish mLoadingAdapterList is not empty");
        }
    }

    /**
     * Reached from checkAllLoadingFinish or from timeoutRunnable. Reports success with chosenAd,
     * or failure with "no ad", then tells each ad still loading that it lost with TIME_OUT.
     */
    private void postLoadResult() {
        if (chosenAd == null) {
            log("postLoadResult mChosenNetwork is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad"));
        } else {
            // When getBiddingType() returns 1, the success carries chosenAd's eCPM; otherwise it
            // carries no price.
            if (isBiddingMode()) {
                double ecpm = chosenAd.getECPM();
                log("postLoadResult callLoadSuccess ecpm = " + ecpm);
                callLoadSuccess(ecpm);
            } else {
                log("postLoadResult callLoadSuccess");
                callLoadSuccess();
            }
        }

        if (!loadingAds.isEmpty()) {
            log("postLoadResult mLoadingAdapterList is not empty");
            for (ICBFullScreenAd ad : loadingAds) {
                ad.receiveBidResult(false, 0,
                        CBBiddingLossReason.TIME_OUT.getLossReason(), null);
            }
            // Cleared before postAdCached runs, because that method reports the cache only when
            // loadingAds is empty.
            loadingAds.clear();
        }

        if (chosenAd != null) {
            // Covers a winner whose video was already cached while the auction was open, when its
            // own cache event was held back.
            postAdCached(chosenAd);
        }
    }

    /**
     * All three conditions must hold: loading is over, the ad is the winner and its video is
     * cached. Cache events from losing ads are dropped.
     */
    private void postAdCached(ICBFullScreenAd ad) {
        if (loadingAds.isEmpty() && chosenAd == ad && ad.isAdVideoCached()) {
            log("postAdCached");
            callAdVideoCache();
        }
    }

    @Override
    public void showAd(Activity activity) {
        log("start showAd");
        if (chosenAd != null) {
            // Does nothing when no ad was chosen.
            chosenAd.show(activity);
        }
    }

    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        if (chosenAd != null && chosenAd.isReadyStatus()) {
            log("isReady = true");
            return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            log("isReady = false");
            return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extMap) {
        // The platform's win or loss, price and reason are forwarded unchanged to chosenAd. Ads
        // that lost inside this adapter were already told by handleAdLoaded or postLoadResult.
        super.receiveBidResult(isWin, winnerPrice, loseReason, extMap);
        log("receiveBidResult win = " + isWin + " winnerPrice = " + winnerPrice + " loseReason = " + loseReason + " extra = " + extMap);
        if (chosenAd != null) {
            chosenAd.receiveBidResult(isWin, winnerPrice, loseReason, extMap);
        }
    }

    //是否是竞价模式
    private boolean isBiddingMode() {
        return getBiddingType() == 1;
    }

    private void startTimeout() {
        // Used as the delay in milliseconds, which is the unit Handler.postDelayed takes.
        long timeout = ConfigManager2.getTimeout();
        log("start timeout " + timeout);
        handler.postDelayed(timeoutRunnable, timeout);
    }

    private void stopTimeout() {
        log("stop timeout");
        // The flag and removeCallbacks both make sure the timeout path cannot post a result after
        // this one.
        timeoutStopped = true;
        handler.removeCallbacks(timeoutRunnable);
    }

    private boolean isTimedOut() {
        return timedOut;
    }

    @Override
    public void onPause() {
        log("onPause");
        super.onPause();
        // Lifecycle calls reach only chosenAd; losing ads get none.
        if (chosenAd != null) {
            chosenAd.onPause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        super.onResume();
        if (chosenAd != null) {
            chosenAd.onResume();
        }
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        super.onDestroy();
        if (chosenAd != null) {
            chosenAd.onDestroy();
        }
    }

    private void log(String msg) {
        CBLog.logBidding("CBFullScreenAdapter", slotId, msg);
    }
}
