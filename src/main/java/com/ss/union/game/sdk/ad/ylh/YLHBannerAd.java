/*
 * Wraps a YLH UnifiedBannerView as a client-bidding banner ad. loadInThread builds the view from
 * the request's ritId and refresh setting, then turns each SDK listener callback into the matching
 * base-class call. After a load, getAdView hands out the view, and getECPM and isReadyStatus feed
 * the bidding. receiveBidResultInUIThread reports the win or loss back to the SDK, and onDestroy
 * releases the view on the thread pool.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBBannerAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBBannerAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class YLHBannerAd extends ICBBannerAd {
    /**
     * Null until loadAd runs with an Activity, and null again once the destroy task has run;
     * getAdView returns it unchecked.
     */
    private UnifiedBannerView bannerView;
    private String ritId;

    @Override
    protected void loadInThread(Context context, Object request) {
        // The request arrives untyped and must be a CBBannerAdRequestBean, otherwise the cast
        // throws.
        loadAd(context, (CBBannerAdRequestBean) request);
    }

    protected void loadAd(Context context, CBBannerAdRequestBean request) {
        // ritId is stored first, so log lines carry it even when the load fails on the context
        // check.
        ritId = request.ritId;
        // The SDK view needs an Activity; any other Context fails the load at once with
        // LOAD_ERROR.
        if (context instanceof Activity) {
            log("start load ");
            bannerView = new UnifiedBannerView((Activity) context, request.ritId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    log("onNoAD");
                    // A null AdError still reports a failure, using the generic LOAD_ERROR code
                    // with a "no ad" suffix.
                    if (adError != null) {
                        callAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                    } else {
                        callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad");
                    }
                }

                @Override
                public void onADReceive() {
                    log("onADReceive");
                    callAdLoaded();
                }

                @Override
                public void onADExposure() {
                    log("onADExposure");
                    callBannerAdShow();
                }

                @Override
                public void onADClosed() {
                    log("onADClosed");
                    callBannerAdClosed();
                }

                @Override
                public void onADClicked() {
                    log("onADClicked");
                    callBannerAdClicked();
                }

                @Override
                public void onADLeftApplication() {
                    log("onADLeftApplication");
                    callBannerAdLeftApplication();
                }
            });
            // The refresh setting from the request is applied before loadAD starts the request.
            bannerView.setRefresh(request.refresh);
            bannerView.loadAD();
        } else {
            log("load fail, context not is activity");
            callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "context is not Activity");
        }
    }


    @Override
    public View getAdView() {
        log("getAdView");
        return bannerView;
    }


    @Override
    public double getECPM() {
        UnifiedBannerView view = bannerView;
        // A missing view gives 0, and a negative eCPM from the SDK is reported as 0, so bidding
        // never sees a negative price.
        double eCPM = view != null ? view.getECPM() : 0;
        log("getECPM " + eCPM);
        return eCPM < 0 ? 0 : eCPM;
    }

    @Override
    public boolean isReadyStatus() {
        boolean isValid = checkValid();
        log("isReadyStatus = " + isValid);
        return isValid;
    }


    /**
     * Queries isValid on the thread pool and waits at most 500 ms. A timeout, any exception or a
     * null result counts as not ready, and the calling thread blocks for up to that time.
     */
    private boolean checkValid() {
        Future<Boolean> future = CBThreadUtils.runOnThreadPool(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return bannerView == null ? false : bannerView.isValid();
            }
        });
        try {
            Boolean result = future.get(500, TimeUnit.MILLISECONDS);
            return result == null ? false : result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void receiveBidResultInUIThread(boolean isWin, double price, int lossReason,
                                              Map<String, Object> extraInfo) {
        log("receiveBidResult " + isWin);
        // Copies the field to a local, so the null check and the notification use the same
        // reference even if the pool-thread destroy clears the field meanwhile.
        UnifiedBannerView view = bannerView;
        if (view == null) {
            return;
        }
        if (isWin) {
            // The price is truncated to an int, and the highest loss price is sent as 0.
            view.sendWinNotification(YLHBiddingParams.buildWinParams((int) price, 0));
        } else {
            view.sendLossNotification(YLHBiddingParams.buildLossParams(lossReason));
        }
    }

    /**
     * Pause and resume only log; the banner view itself is not paused or resumed here.
     */
    @Override
    public void onPause() {
        log("onPause");
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // Destruction runs on the thread pool, so the field can still be non-null briefly after
        // onDestroy returns.
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    bannerView.destroy();
                    bannerView = null;
                }
            }
        });
    }

    private void log(String msg) {
        YlhLogger.log("YLHBannerAd", ritId, msg);
    }
}
