/*
 * Runs a parallel auction for native express ads. For one slot it reads the configured rits from
 * ConfigManager2, creates one loader per usable rit, and starts them all under a single timeout.
 * Each successful callback wraps the returned views, priced by eCPM in bidding mode or at zero
 * otherwise, and handleAdLoaded keeps only the best adCount of them. The load ends when the last
 * loader reports back through checkAllLoadingFinish or when the timeout fires. postLoadResult then
 * passes the kept views, or a failure if there are none, to the owning CBNativeAdapter.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBMNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.config.ConfigManager2;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

class CBNativeExpressAdapter implements CBNativeAdapter.ICBNativeAdapter {
    /**
     * Owner through which results leave; it is null-checked before each call, so a missing owner
     * simply drops the result.
     */
    private CBNativeAdapter nativeAdapter;
    private int adCount;
    private String slotId = "";
    /**
     * Loaders that have started but not yet answered; an empty list is the signal that every
     * loader has reported.
     */
    private final List<ICBNativeExpressAd> loadingAds = new LinkedList<>();
    /**
     * Views kept so far, capped at adCount by handleAdLoaded and handed to the owner as the
     * success result.
     */
    private final List<CBMNativeExpressAdView> loadedViews = new LinkedList<>();
    /**
     * Set once stopTimeout runs, so a timeout Runnable that still fires does not post a second
     * result.
     */
    private boolean finished = false;
    /**
     * Set only by the timeout; after that, the listener callbacks return early and leave the
     * collected views untouched.
     */
    private boolean timedOut = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            logMessage("timeout runnable run " + finished);
            if (!finished) {
                // Setting the flag before posting makes any loader that answers later return early
                // instead of changing the result.
                timedOut = true;
                postLoadResult();
            }
        }
    };

    public CBNativeExpressAdapter(CBNativeAdapter nativeAdapter) {
        this.nativeAdapter = nativeAdapter;
    }

    @Override
    public void load(Context context, final GMAdSlotNative adSlot, GMCustomServiceConfig config) {
        // Each null argument fails the load before any timeout is scheduled, so no timer is left
        // pending.
        if (context == null) {
            logMessage("context is null");
            notifyLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "context is null"));
            return;
        }
        if (adSlot == null) {
            logMessage("adSlot is null");
            notifyLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "adSlot is null"));
            return;
        }
        if (config == null) {
            logMessage("serviceConfig is null");
            notifyLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "service config is null"));
            return;
        }
        slotId = config.getADNNetworkSlotId();
        logMessage("ad start Load");
        // A null or empty rit list means there is nothing to load for this slot, and the failure
        // branch below runs.
        List<CBAdRitBean.Rit> rits = ConfigManager2.getRits(slotId);
        if (rits != null && rits.size() > 0) {
            // The timer starts before the first loader, so the timeout bounds the whole batch
            // rather than each loader.
            startTimeout();
            int tempAdCount = adSlot.getAdCount();
            adCount = tempAdCount;
            // A non-positive requested count is clamped to 1: getAdCount 0 gives adCount 1, while
            // 3 stays 3. The same adCount is sent to every loader and also caps the merged result.
            adCount = tempAdCount > 0 ? tempAdCount : 1;
            int expressWide = adSlot.getWidth();
            int expressHeight = adSlot.getHeight();
            final boolean isBiddingMode = isBiddingMode();
            for (final CBAdRitBean.Rit rit : rits) {
                // Unusable entries are skipped without being added to loadingAds, so they never
                // hold up the finish check.
                if (rit == null) {
                    logMessage("skip load, because rit is null");
                    continue;
                }
                if (rit.adnType == null) {
                    logMessage("skip load, because rit.adnType is null = " + rit);
                    continue;
                }
                final ICBNativeExpressAd ad = rit.adnType.createNativeExpressAd();
                if (ad == null) {
                    logMessage("skip load, because createBannerAd is null");
                    continue;
                }
                logMessage("start load " + rit);
                loadingAds.add(ad);
                ad.setListener(new ICBNativeExpressAd.OnNativeExpressAdListener() {
                    @Override
                    public void onAdLoadedUIThread(List<CBLGNativeExpressAdView> adViews) {
                        logMessage("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onAdLoadedUIThread");
                        // Answers that arrive after the timeout are dropped, because the result
                        // was already posted from the views collected up to then.
                        if (isTimedOut()) {
                            logMessage("onAdLoadedUIThread timeout");
                            return;
                        }
                        loadingAds.remove(ad);
                        List<CBMNativeExpressAdView> tempViews = new ArrayList<>();
                        if (adViews != null) {
                            for (CBLGNativeExpressAdView adView : adViews) {
                                if (adView != null) {
                                    // Each wrapper id joins this slot id and the view's own custom
                                    // rit id with an underscore; for example, slot "a" and rit "b"
                                    // give "a_b".
                                    CBMNativeExpressAdView view = new CBMNativeExpressAdView(adView, CBNativeExpressAdapter.this.slotId + "_" + adView.getLGCustomRitId());
                                    if (isBiddingMode) {
                                        view.setBiddingPrice(adView.getECPM());
                                    } else {
                                        view.setBiddingPrice(0d);
                                    }
                                    adView.bind(view);
                                    tempViews.add(view);
                                }
                            }
                        }
                        handleAdLoaded(tempViews);
                        checkAllLoadingFinish();
                    }

                    @Override
                    public void onAdLoadFailedUIThread(int code, String message) {
                        logMessage("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onAdLoadFailedUIThread code = " + code + " msg = " + message);
                        if (isTimedOut()) {
                            logMessage("onAdLoadFailedUIThread timeout");
                            return;
                        }
                        // A failed loader contributes no views; removing it lets the batch finish
                        // once the remaining loaders have answered.
                        loadingAds.remove(ad);
                        checkAllLoadingFinish();
                    }
                });
                ad.load(context, new CBNativeExpressAdRequestBean(rit.adn_rit_id, expressWide, expressHeight, adCount));
            }
            // Covers the case where every rit was skipped: loadingAds is then empty, and the load
            // fails with "no ad" at once.
            checkAllLoadingFinish();
        } else {
            logMessage("find rits is empty");
            notifyLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + config.getADNNetworkSlotId() + " can not find rits: " + slotId));
        }
    }

    /**
     * Merges one loader's views into the pool and trims the pool back to adCount, giving each
     * dropped view a LOW_PRICE loss. For example, with adCount 2 and pooled prices 5, 3 and 8, the
     * pool is sorted to 8, 5, 3 and the view priced 3 is removed. Collections.sort is stable, so
     * in non-bidding mode, where every price is 0, arrival order is kept and the latest extras are
     * the ones dropped.
     */
    private void handleAdLoaded(List<CBMNativeExpressAdView> views) {
        logMessage("handleAdLoaded");
        loadedViews.addAll(views);
        if (loadedViews.size() > adCount) {
            logMessage("handleAdLoaded size > adCount");
            // 按竞价从高到低排序，多出的低价广告从尾部移除
            Collections.sort(loadedViews, new Comparator<CBMNativeExpressAdView>() {
                @Override
                public int compare(CBMNativeExpressAdView o1, CBMNativeExpressAdView o2) {
                    // The higher price sorts first; returning the sign of the difference avoids
                    // casting a fractional double difference to int.
                    double diff = o1.getBiddingPrice() - o2.getBiddingPrice();
                    if (diff > 0)
                        return -1;
                    else if (diff < 0)
                        return 1;
                    else
                        return 0;
                }
            });
            while (loadedViews.size() > adCount) {
                int lastIndex = loadedViews.size() - 1;
                logMessage("handleAdLoaded remove lastIndex = " + lastIndex);
                CBMNativeExpressAdView view = loadedViews.remove(lastIndex);
                view.receiveBidResult(false, 0d, GMAdConstant.BiddingLossReason.LOW_PRICE.getLossReason(), null);
            }
        }
    }

    private void postLoadResult() {
        if (loadedViews.isEmpty()) {
            logMessage("postLoadResult is empty call fail");
            notifyLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad"));
        } else {
            logMessage("postLoadResult is not empty call success");
            notifyLoadSuccess(loadedViews);
        }
    }

    private void checkAllLoadingFinish() {
        // The timer is stopped before posting so the timeout Runnable cannot post a second result.
        if (loadingAds.isEmpty()) {
            logMessage("checkAllLoadingFinish mLoadingAdapterList is empty");
            stopTimeout();
            postLoadResult();
        } else
            logMessage("checkAllLoadingFinish mLoadingAdapterList is not empty");
    }

    private void startTimeout() {
        long time = ConfigManager2.getTimeout();
        logMessage("start timeout " + time);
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

    private void notifyLoadFail(GMCustomAdError adError) {
        if (nativeAdapter != null) {
            nativeAdapter.callLoadFail(adError);
        }
    }

    private void notifyLoadSuccess(List<CBMNativeExpressAdView> ads) {
        if (nativeAdapter != null) {
            nativeAdapter.callLoadSuccess(ads);
        }
    }

    private boolean isBiddingMode() {
        // Bidding mode requires an owner whose bidding type equals 1; without an owner every view
        // is priced 0.
        return nativeAdapter != null && nativeAdapter.getBiddingType() == 1;
    }

    private void logMessage(String message) {
        CBLog.logBidding("CBNativeExpressAdapter", slotId, message);
    }
}
