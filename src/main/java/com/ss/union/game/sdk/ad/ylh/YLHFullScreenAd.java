/*
 * Wraps a YLH UnifiedInterstitialAD loaded in full-screen mode behind the client-bidding
 * ICBFullScreenAd interface. loadInThread builds the ad from the request's ritId, attaches three
 * listeners for ad lifecycle, video playback and reward, then starts loadFullScreenAD. The SDK
 * callbacks that matter are turned into base-class calls, and the rest only log. showInUIThread
 * displays the ad in a given Activity, and getECPM and isReadyStatus feed the bidding.
 * receiveBidResultInUIThread reports the auction result, and onDestroy releases the ad on the
 * thread pool. The ad field is volatile because pool threads read and clear it as well as the UI
 * thread.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBFullScreenAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class YLHFullScreenAd extends ICBFullScreenAd {

    /**
     * Null before a load with an Activity, and null again after onDestroy's pool task has run.
     */
    private volatile UnifiedInterstitialAD interstitialAd;
    private String ritId;

    @Override
    protected void loadInThread(Context context, Object param) {
        // The untyped param must be a CBFullScreenAdRequestBean, otherwise the cast throws.
        loadAd(context, (CBFullScreenAdRequestBean) param);
    }

    protected void loadAd(Context context, CBFullScreenAdRequestBean request) {
        // ritId is stored first, so log lines carry it even when the context check fails.
        ritId = request.ritId;
        // The SDK ad needs an Activity; any other Context fails the load immediately with
        // LOAD_ERROR.
        if (context instanceof Activity) {
            log("start load ");
            interstitialAd = new UnifiedInterstitialAD((Activity) context, request.ritId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    log("onADReceive");
                    callAdLoaded();
                }

                // Video caching is reported to the base class separately from the load success in
                // onADReceive.
                @Override
                public void onVideoCached() {
                    log("onVideoCached");
                    callAdVideoCache();
                }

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

                // Opening only logs. Exposure, not opening, is what the base class counts as a
                // show.
                @Override
                public void onADOpened() {
                    log("onADOpened");
                }

                @Override
                public void onADExposure() {
                    log("onADExposure");
                    callFullScreenAdShow();
                }

                @Override
                public void onADClicked() {
                    log("onADClicked");
                    callFullScreenAdClick();
                }

                // Leaving the application and the render callbacks only log; nothing is forwarded.
                @Override
                public void onADLeftApplication() {
                    log("onADLeftApplication");
                }

                @Override
                public void onADClosed() {
                    log("onADClosed");
                    callFullVideoAdClosed();

                }

                @Override
                public void onRenderSuccess() {
                    log("onRenderSuccess");
                }

                @Override
                public void onRenderFail() {
                    log("onRenderFail");
                }
            });
            // The media listener forwards only video completion and video errors. The other
            // playback stages are logged for tracing only.
            interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                @Override
                public void onVideoInit() {
                    log("onVideoInit");
                }

                @Override
                public void onVideoLoading() {
                    log("onVideoLoading");
                }

                @Override
                public void onVideoReady(long l) {
                    log("onVideoReady " + l);
                }

                @Override
                public void onVideoStart() {
                    log("onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    log("onVideoPause");
                }

                @Override
                public void onVideoComplete() {
                    log("onVideoComplete");
                    callFullVideoComplete();
                }

                // The AdError detail is dropped here; the base class only learns that a video
                // error happened.
                @Override
                public void onVideoError(AdError adError) {
                    log("onVideoError");
                    callFullVideoError();
                }

                @Override
                public void onVideoPageOpen() {
                    log("onVideoPageOpen");

                }

                @Override
                public void onVideoPageClose() {
                    log("onVideoPageClose");
                }
            });

            // On reward, rewardVerify is set to true. The amount and name come from the original
            // request rather than the SDK, and the SDK's map is passed on as customData.
            interstitialAd.setRewardListener(new ADRewardListener() {
                @Override
                public void onReward(Map<String, Object> hashMap) {
                    log("onReward");
                    RewardBean rewardBean = new RewardBean();
                    rewardBean.rewardVerify = true;
                    rewardBean.rewardAmount = request.rewardAmount;
                    rewardBean.rewardName = request.rewardName;
                    rewardBean.customData = hashMap;
                    callFullScreenAdRewardVerify(rewardBean);
                }
            });
            // The load starts only after all three listeners are attached.
            interstitialAd.loadFullScreenAD();
        } else {
            log("load fail, context not is activity");
            callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "context is not Activity");
        }
    }

    @Override
    public void showInUIThread(Activity activity) {
        log("showInUIThread");
        // Showing before a successful load, or after destroy, does nothing.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    public double getECPM() {
        // A missing ad gives 0, and a negative SDK eCPM is clamped to 0.
        double ecpm = interstitialAd != null ? interstitialAd.getECPM() : 0;
        log("getECPM = " + ecpm);
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public boolean isReadyStatus() {
        boolean isValid = checkValid();
        log("isReadyStatus = " + isValid);
        return isValid;
    }

    /**
     * Queries isValid on the thread pool and waits at most 500 ms. A timeout, any exception or a
     * null result counts as not ready, and the caller blocks for up to that time.
     */
    private boolean checkValid() {
        Future<Boolean> future = CBThreadUtils.runOnThreadPool(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return interstitialAd == null ? false : interstitialAd.isValid();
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
        // Skips reporting when no ad exists, for example after a failed Activity check or after
        // destroy.
        if (this.interstitialAd == null) {
            return;
        }
        if (isWin) {
            // The price is truncated to an int, and the highest loss price is sent as 0.
            interstitialAd.sendWinNotification(YLHBiddingParams.buildWinParams((int) price, 0));
        } else {
            interstitialAd.sendLossNotification(YLHBiddingParams.buildLossParams(lossReason));
        }
    }

    /**
     * Pause and resume only log; the interstitial is not paused or resumed here.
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
        // Destruction runs on the thread pool. The volatile field makes the cleared reference
        // visible to UI-thread readers afterwards.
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

    /**
     * Tags every log line with the class name and the current ritId, which is null before the
     * first load.
     */
    private void log(String msg) {
        YlhLogger.log("YLHFullScreenAd", ritId, msg);
    }
}
