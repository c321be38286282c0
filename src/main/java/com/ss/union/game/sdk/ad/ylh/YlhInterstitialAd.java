/*
 * Adapts the ad SDK's UnifiedInterstitialAD to the ICBInterstitialAd client-bidding contract.
 * loadInThread casts the request, then creates and loads the ad. The ad's listener forwards SDK
 * events to the base class's call* callbacks. showInUIThread, getECPM, isReadyStatus and the
 * bid-result method then all act on the same interstitialAd field. That field is volatile because
 * isValidAd and onDestroy touch it from pool threads. Loading needs an Activity: with any other
 * Context the load fails at once and no new ad is created, so later calls see whatever the field
 * already held (null on first use).
 */
package com.ss.union.game.sdk.ad.ylh;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBInterstitialAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class YlhInterstitialAd extends ICBInterstitialAd {
    /**
     * Used only in log lines; it is overwritten at the start of each load.
     */
    private String ritId;
    private volatile UnifiedInterstitialAD interstitialAd;

    @Override
    protected void loadInThread(Context context, Object params) {
        // Throws ClassCastException if params is not a CBInterstitialAdRequestBean.
        loadAd(context, (CBInterstitialAdRequestBean) params);
    }

    protected void loadAd(Context context, final CBInterstitialAdRequestBean params) {
        ritId = params.ritId;
        final UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                log("onADReceive");
                // Receipt of the ad, not rendering or video caching, is what marks it loaded for
                // the bidding layer.
                callAdLoaded();
            }

            @Override
            public void onVideoCached() {
                log("onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                log("onNoAD");
                // The SDK's own code and message are passed through; a null error falls back to
                // the generic load error with a "no ad" suffix.
                if (adError != null) {
                    callAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                } else {
                    callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad");
                }
            }

            @Override
            public void onADOpened() {
                log("onADOpened");
                callInterstitialAdOpened();
            }

            @Override
            public void onADExposure() {
                log("onADExposure");
                // Exposure is reported as the show event, while opening goes to its own callback
                // above.
                callInterstitialAdShow();
            }

            @Override
            public void onADClicked() {
                log("onADClicked");
                callInterstitialAdClicked();
            }

            @Override
            public void onADLeftApplication() {
                log("onADLeftApplication");
                callInterstitialAdLeftApplication();
            }

            @Override
            public void onADClosed() {
                log("onADClosed");
                callInterstitialAdClosed();
            }

            // Render results are only logged and never reach the bidding layer.
            @Override
            public void onRenderSuccess() {
                log("onRenderSuccess");
            }

            @Override
            public void onRenderFail() {
                log("onRenderFail");
            }
        };
        // The SDK constructor needs an Activity, so other contexts are rejected here rather than
        // cast.
        if (context instanceof Activity) {
            log("start load ");
            interstitialAd = new UnifiedInterstitialAD((Activity) context, params.ritId, adListener);
            interstitialAd.loadAD();
        } else {
            log("load fail, context not is activity");
            callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "context is not Activity");
        }
    }

    @Override
    protected void showInUIThread(Activity activity) {
        log("showInUIThread");
        // Does nothing when no ad was created or after onDestroy has cleared the field.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    @Override
    public double getECPM() {
        double ecpm = 0;
        if (interstitialAd != null) {
            ecpm = interstitialAd.getECPM();
        }
        log("getECPM = " + ecpm);
        // Negative prices are clamped, so -1 becomes 0; with no ad the result is also 0.
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public boolean isReadyStatus() {
        boolean isValid = isValidAd();
        log("isReadyStatus = " + isValid);
        return isValid;
    }

    /**
     * Runs isValid on the pool and waits at most 500 ms. A timeout, an interruption, a thrown
     * error or a null result all yield false, so a check that takes 800 ms reports not ready.
     */
    private boolean isValidAd() {
        Future<Boolean> callable = CBThreadUtils.runOnThreadPool(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return interstitialAd == null ? false : interstitialAd.isValid();
            }
        });

        try {
            Boolean result = callable.get(500, TimeUnit.MILLISECONDS);
            return result != null ? result : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void receiveBidResultInUIThread(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> mapParams) {
        log("receiveBidResult = " + isWin);
        if (interstitialAd == null) return;
        if (isWin) {
            // The winning price is truncated to whole units, so 12.9 becomes 12; mapParams is not
            // used.
            interstitialAd.sendWinNotification(YLHBiddingParams.buildWinParams((int) winnerPrice, 0));
        } else {
            interstitialAd.sendLossNotification(YLHBiddingParams.buildLossParams(loseReason));
        }
    }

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
        // Destroying and clearing happen later on a pool thread, so the field may still be set
        // right after this returns.
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
            }
        });
    }

    private void log(String msg) {
        YlhLogger.log("YLHInterstitialAd", ritId, msg);
    }

}
