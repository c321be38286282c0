/*
 * Adapts the SDK's RewardVideoAD to the ICBRewardAd contract. loadAd creates the ad with a
 * listener that maps SDK events to the base class callbacks, turning onReward into a RewardBean
 * built from the request, and then starts loading. Show, price, readiness and bid-result calls all
 * use the same rewardVideoAd field. That field is volatile because isValidAd reads it on a pool
 * thread.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBRewardAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class YlhRewardAd extends ICBRewardAd {
    private volatile RewardVideoAD rewardVideoAd;
    private String ritId;

    @Override
    protected void loadInThread(Context context, Object params) {
        // Throws ClassCastException if params is not a CBRewardAdRequestBean.
        loadAd(context, (CBRewardAdRequestBean) params);
    }

    /**
     * Any Context is accepted here, unlike the interstitial adapter, which needs an Activity.
     */
    protected void loadAd(Context context, final CBRewardAdRequestBean params) {
        ritId = params.ritId;
        log("start load");
        // The final constructor argument is the inverse of isMuted, so a muted request passes
        // false.
        rewardVideoAd = new RewardVideoAD(context, params.ritId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                log("onADLoad");
                callAdLoaded();
            }

            @Override
            public void onVideoCached() {
                log("onVideoCached");
                // Video caching is reported separately from loading, which onADLoad signals.
                callAdVideoCache();
            }

            @Override
            public void onADShow() {
                log("onADShow");
                callRewardedAdShow();
            }

            @Override
            public void onADExpose() {
                // Exposure is only logged; onADShow is what reports the show.
                log("onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                log("onReward");
                // The reward is always marked verified. The amount and name come from the request
                // rather than the SDK, and the SDK's map travels as custom data.
                RewardBean rewardBean = new RewardBean();
                rewardBean.rewardVerify = true;
                rewardBean.rewardAmount = params.rewardAmount;
                rewardBean.rewardName = params.rewardName;
                rewardBean.customData = map;
                callRewardVerify(rewardBean);
            }

            @Override
            public void onADClick() {
                log("onADClick");
                callRewardedAdClick();
            }


            @Override
            public void onVideoComplete() {
                log("onVideoComplete");
                callVideoComplete();
            }

            @Override
            public void onADClose() {
                log("onADClose");
                callRewardedAdClosed();
            }

            @Override
            public void onError(AdError adError) {
                log("onError");
                // Every SDK error is reported through the load-failure callback, with a generic
                // "no ad" error when the SDK passes null.
                if (adError != null) {
                    callAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                } else {
                    callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad");
                }
            }
        }, !params.isMuted);

        rewardVideoAd.loadAD();
    }

    @Override
    public void showInUIThread(Activity activity) {
        log("showInUIThread");
        // Does nothing before a load has started or after onDestroy.
        if (rewardVideoAd != null) {
            rewardVideoAd.showAD(activity);
        }
    }

    @Override
    public double getECPM() {
        double ecpm = 0;
        if (rewardVideoAd != null) {
            ecpm = rewardVideoAd.getECPM();
        }
        log("getECPM = " + ecpm);
        // Negative prices are clamped, so -1 becomes 0; with no ad the result is 0.
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public boolean isReadyStatus() {
        boolean isReady = isValidAd();
        log("isReady = " + isReady);
        return isReady;
    }

    /**
     * Runs isValid on the pool and waits at most 500 ms. A timeout, an interruption, a thrown
     * error or a null result all yield false.
     */
    private boolean isValidAd() {
        Future<Boolean> callable = CBThreadUtils.runOnThreadPool(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return rewardVideoAd == null ? false : rewardVideoAd.isValid();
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
        if (rewardVideoAd == null) return;
        if (isWin) {
            // The winning price is truncated to whole units, so 12.9 becomes 12; mapParams is not
            // used.
            rewardVideoAd.sendWinNotification(YLHBiddingParams.buildWinParams((int) winnerPrice, 0));
        } else {
            rewardVideoAd.sendLossNotification(YLHBiddingParams.buildLossParams(loseReason));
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
        // Only drops the reference; the SDK object is not destroyed here. Afterward, show and bid
        // results do nothing, the price is 0 and readiness is false.
        rewardVideoAd = null;
    }

    private void log(String msg) {
        YlhLogger.log("YLHRewardAd", ritId, msg);
    }
}
