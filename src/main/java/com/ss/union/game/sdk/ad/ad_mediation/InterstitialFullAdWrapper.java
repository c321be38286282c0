/*
 * Wraps a mediation interstitial full-screen ad so that show requests and callback events are also
 * reported as analytics events under the ad unit id given at construction. Showing first reports
 * the request and flags calls made less than one second after the last accepted one. It then
 * defers the real show through ActivityRunner until the activity is ready. Callbacks pass through
 * CallbackWrapper and then InteractionCallbackWrapper, which forwards each event to the caller
 * before reporting most of them. The remaining methods delegate to the wrapped ad and return a
 * neutral value when it is null.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.ss.union.game.sdk.ad.callback.CallbackWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.runner.ActivityRunner;

/**
 * 全屏视频
 */
public class InterstitialFullAdWrapper implements LGMediationAdInterstitialFullAd {
    private String codeId;
    private LGMediationAdInterstitialFullAd ad;
    /**
     * Time of the last show call that was not flagged; starting at zero means the first call is
     * never counted as too frequent.
     */
    private long lastShowTime = 0;
    private static final int MIN_INTERVAL_MS = 1000;

    InterstitialFullAdWrapper(String adUnitId, LGMediationAdInterstitialFullAd ad) {
        this.codeId = adUnitId;
        this.ad = ad;
    }

    /**
     * Updates lastShowTime only when the call is accepted, so flagged calls do not extend the
     * window: with lastShowTime 5000, calls at 5600 and 5900 are both flagged, while a call at
     * 6000 is accepted and becomes the new reference.
     */
    private boolean isTooFrequent() {
        if (System.currentTimeMillis() - lastShowTime < MIN_INTERVAL_MS) {
            return true;
        } else {
            lastShowTime = System.currentTimeMillis();
            return false;
        }
    }

    @Override
    public void showInterstitialFullAd(final Activity activity) {
        // Reported before the null check, so a show request is counted even when there is no
        // wrapped ad.
        AdEventReporter.reportShow(codeId, AdEventReporter.AD_TYPE_INTERSTITIAL_FULL);
        // A too-frequent call is only reported as a repeat click; execution continues and the ad
        // is still shown.
        if (isTooFrequent()) {
            AdEventReporter.reportShowRepeatClick(codeId, AdEventReporter.AD_TYPE_INTERSTITIAL_FULL);
        }
        if (ad == null) return;
        AdLogger.log("showInterstitialFullAd");
        // The activity and the wrapped ad are captured by the runnable, so the show happens
        // whenever the runner judges the activity ready, not necessarily during this call.
        ActivityRunner.runWhenReady(activity, new Runnable() {
            @Override
            public void run() {
                ad.showInterstitialFullAd(activity);
            }
        });
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        // A null callback is ignored rather than clearing the callback already set on the wrapped
        // ad.
        if (ad == null || callback == null) return;
        CallbackWrapper<InteractionCallback> callbackWrapper = new CallbackWrapper<>(ad);
        callback = callbackWrapper.wrapper(callback);
        ad.setInteractionCallback(new InteractionCallbackWrapper(codeId, callback));
    }

    @Override
    public boolean isReady() {
        if (ad == null) return false;
        return ad.isReady();
    }

    @Override
    public void destroy() {
        if (ad == null) return;
        ad.destroy();
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        if (ad == null) return null;
        return ad.getEcpm();
    }

    @Override
    public String getPreEcpm() {
        // Returns an empty string rather than null when no ad is wrapped, unlike getEcpm.
        if (ad == null) return "";
        return ad.getPreEcpm();
    }

    /**
     * Forwards each event to the caller's callback first and reports it afterwards, so an
     * exception thrown by the caller's callback also skips the report.
     */
    static class InteractionCallbackWrapper implements InteractionCallback {
        private InteractionCallback callback;
        private String codeId;

        InteractionCallbackWrapper(String codeId, InteractionCallback callback) {
            this.codeId = codeId;
            this.callback = callback;
        }

        @Override
        public void onInterstitialFullShow(String tag) {
            callback.onInterstitialFullShow(tag);
            AdEventReporter.reportShowSuccess(codeId, AdEventReporter.AD_TYPE_INTERSTITIAL_FULL);
        }

        @Override
        public void onInterstitialFullShowFail(int error_code, String error_msg) {
            callback.onInterstitialFullShowFail(error_code, error_msg);
            AdEventReporter.reportShowFailure(codeId, AdEventReporter.AD_TYPE_INTERSTITIAL_FULL,
                    String.valueOf(error_code), error_msg);
        }

        @Override
        public void onInterstitialFullClick() {
            callback.onInterstitialFullClick();
            AdEventReporter.reportClick(codeId, AdEventReporter.AD_TYPE_INTERSTITIAL_FULL);
        }

        @Override
        public void onInterstitialFullClosed() {
            callback.onInterstitialFullClosed();
            AdEventReporter.reportClose(codeId, AdEventReporter.AD_TYPE_INTERSTITIAL_FULL);
        }

        @Override
        public void onVideoComplete() {
            callback.onVideoComplete();
            AdEventReporter.reportComplete(codeId, AdEventReporter.AD_TYPE_INTERSTITIAL_FULL);
        }

        /**
         * A video error carries no code of its own, so it is reported as a show failure with the
         * generic unknown code and message.
         */
        @Override
        public void onVideoError() {
            callback.onVideoError();
            AdEventReporter.reportShowFailure(codeId, AdEventReporter.AD_TYPE_INTERSTITIAL_FULL,
                    String.valueOf(AdEventReporter.ERR_UNKNOWN), AdEventReporter.MSG_UNKNOWN_ERROR);
        }

        @Override
        public void onSkippedVideo() {
            // Skips are forwarded but not reported.
            callback.onSkippedVideo();
        }
    }
}
