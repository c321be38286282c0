/*
 * Wraps a mediation reward video ad so that each show request and playback callback also produces
 * a report through AdEventReporter, tagged with this proxy's slot id and the "reward" type. Both
 * show overloads report the request and check a shared one-second throttle. They then hand the
 * call to the wrapped ad through ActivityRunner with the caller's activity. setInteractionCallback
 * nests the caller's callback inside RewardCallbackWrapper and then RewardInteractionCallback, so
 * a playback event, including reward verification, reaches the caller before its report is sent.
 * The other members forward to the wrapped ad with fixed fallbacks when none was given.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.callback.RewardCallbackWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.runner.ActivityRunner;

class RewardVideoAdProxy implements LGMediationAdRewardVideoAd {
    /**
     * Throttle window in milliseconds for repeated show calls.
     */
    private static final int THROTTLE_INTERVAL_MS = 1000;
    /**
     * Time of the last unthrottled show, shared by both overloads. Because it starts at zero, the
     * first call always passes.
     */
    private long lastShowTime = 0;
    private String slotId;
    /**
     * May be null, and each method checks it before use.
     */
    private LGMediationAdRewardVideoAd wrappedAd;

    RewardVideoAdProxy(String slotId, LGMediationAdRewardVideoAd reward) {
        this.slotId = slotId;
        this.wrappedAd = reward;
    }

    // True when called again within a second of the last recorded call; otherwise records this call.
    private boolean isThrottled() {
        // The record moves only on unthrottled calls. For example, with a call recorded at 2000
        // ms, a call at 2999 is throttled (gap 999). A call at 3000 passes and is recorded.
        if (System.currentTimeMillis() - this.lastShowTime < THROTTLE_INTERVAL_MS) {
            return true;
        }
        this.lastShowTime = System.currentTimeMillis();
        return false;
    }

    @Override
    public void showRewardAd(final Activity activity) {
        // Reported before the throttle and null checks, so even a call with no wrapped ad is
        // counted.
        AdEventReporter.reportShow(this.slotId, "reward");
        // A throttled call only adds a repeat-click report and still continues to the show.
        if (isThrottled()) {
            AdEventReporter.reportShowRepeatClick(this.slotId, "reward");
        }
        if (this.wrappedAd == null) {
            return;
        }
        AdLogger.log("showRewardAd ");
        ActivityRunner.run(activity, new Runnable() {
            @Override
            public final void run() {
                RewardVideoAdProxy.this.wrappedAd.showRewardAd(activity);
            }
        });
    }

    @Override
    public void showRewardAd(final Activity activity, final TTAdConstant.GroMoreRitScenes groMoreRitScenes, final String customRitScenes) {
        // Follows the same steps as the one-argument overload, sharing its throttle record and
        // passing the scene arguments through unchanged.
        AdEventReporter.reportShow(this.slotId, "reward");
        if (isThrottled()) {
            AdEventReporter.reportShowRepeatClick(this.slotId, "reward");
        }
        if (this.wrappedAd == null) {
            return;
        }
        AdLogger.log("showRewardAd with scenes " + groMoreRitScenes + " customRitScenes " + customRitScenes);
        ActivityRunner.run(activity, new Runnable() {
            @Override
            public final void run() {
                RewardVideoAdProxy.this.wrappedAd.showRewardAd(activity, groMoreRitScenes, customRitScenes);
            }
        });
    }

    @Override
    public void setInteractionCallback(LGMediationAdRewardVideoAd.InteractionCallback interactionCallback) {
        // A null callback is ignored, so nothing is installed on the wrapped ad.
        if (this.wrappedAd == null || interactionCallback == null) {
            return;
        }
        // From the outside in, the chain is RewardInteractionCallback for reporting, then the
        // RewardCallbackWrapper result around the wrapped ad, cast back to the callback type, then
        // the caller's callback.
        this.wrappedAd.setInteractionCallback(new RewardInteractionCallback(this.slotId, (LGMediationAdRewardVideoAd.InteractionCallback) new RewardCallbackWrapper(this.wrappedAd).wrapper(interactionCallback)));
    }

    /**
     * Each event goes to the delegate before its report, so an exception thrown by the delegate
     * skips that report.
     */
    static class RewardInteractionCallback implements LGMediationAdRewardVideoAd.InteractionCallback {
        private LGMediationAdRewardVideoAd.InteractionCallback delegate;
        private String slotId;

        RewardInteractionCallback(String slotId, LGMediationAdRewardVideoAd.InteractionCallback interaction) {
            this.slotId = slotId;
            this.delegate = interaction;
        }

        @Override
        public void onRewardedAdShow(String adInfo) {
            this.delegate.onRewardedAdShow(adInfo);
            AdEventReporter.reportShowSuccess(this.slotId, "reward");
        }

        @Override
        public void onRewardedAdShowFail(int code, String message) {
            this.delegate.onRewardedAdShowFail(code, message);
            AdEventReporter.reportShowFailure(this.slotId, "reward", String.valueOf(code), message);
        }

        @Override
        public void onRewardClick() {
            this.delegate.onRewardClick();
            AdEventReporter.reportClick(this.slotId, "reward");
        }

        @Override
        public void onRewardedAdClosed() {
            this.delegate.onRewardedAdClosed();
            AdEventReporter.reportClose(this.slotId, "reward");
        }

        @Override
        public void onVideoComplete() {
            this.delegate.onVideoComplete();
            AdEventReporter.reportComplete(this.slotId, "reward");
        }

        @Override
        public void onVideoError() {
            this.delegate.onVideoError();
            // A video error has no code of its own, so it is reported as a show failure with the
            // unknown-error code.
            AdEventReporter.reportShowFailure(this.slotId, "reward", String.valueOf(AdEventReporter.ERR_UNKNOWN), "未知错误");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
            this.delegate.onRewardVerify(rewardVerify, rewardAmount, rewardName);
            // The amount is sent as its float text and the verify flag as "1" or "0"; for example,
            // a verified reward of 10 gives "10.0" and "1".
            AdEventReporter.reportRewarded(this.slotId, "reward", rewardName, String.valueOf(rewardAmount), rewardVerify ? "1" : "0");
        }

        @Override
        public void onSkippedVideo() {
            // Skips are forwarded without any report.
            this.delegate.onSkippedVideo();
        }
    }

    /**
     * With no wrapped ad, isReady returns false, destroy does nothing, getEcpm returns null and
     * getPreEcpm returns an empty string.
     */
    @Override
    public boolean isReady() {
        LGMediationAdRewardVideoAd ad = this.wrappedAd;
        if (ad == null) {
            return false;
        }
        return ad.isReady();
    }

    @Override
    public void destroy() {
        LGMediationAdRewardVideoAd ad = this.wrappedAd;
        if (ad == null) {
            return;
        }
        ad.destroy();
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        LGMediationAdRewardVideoAd ad = this.wrappedAd;
        return ad == null ? null : ad.getEcpm();
    }

    @Override
    public String getPreEcpm() {
        LGMediationAdRewardVideoAd ad = this.wrappedAd;
        return ad == null ? "" : ad.getPreEcpm();
    }
}
