/*
 * Wraps a mediation full-screen video ad so that each show request and playback callback also
 * produces a report through AdEventReporter, tagged with this proxy's slot id and the "fullScreen"
 * type. Both show overloads report the request and check a shared one-second throttle. They then
 * hand the call to the wrapped ad through ActivityRunner with the caller's activity.
 * setInteractionCallback nests the caller's callback inside FullScreenCallbackWrapper and then
 * FullScreenInteractionCallback, so a playback event reaches the caller before its report is sent.
 * The other members forward to the wrapped ad and return a fixed fallback when none was given.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.callback.FullScreenCallbackWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.runner.ActivityRunner;

class FullScreenVideoAdProxy implements LGMediationAdFullScreenVideoAd {
    /**
     * Width of the throttle window in milliseconds: a show counts as repeated when it comes less
     * than this long after the last recorded one.
     */
    private static final int THROTTLE_INTERVAL_MS = 1000;
    /**
     * Time of the last unthrottled show, shared by both show overloads. Because it starts at zero,
     * the first call is never throttled.
     */
    private long lastShowTime = 0;
    private String slotId;
    /**
     * May be null, and each method checks it before use.
     */
    private LGMediationAdFullScreenVideoAd wrappedAd;

    FullScreenVideoAdProxy(String slotId, LGMediationAdFullScreenVideoAd fullScreen) {
        this.slotId = slotId;
        this.wrappedAd = fullScreen;
    }

    // True when called again within a second of the last recorded call; otherwise records this call.
    private boolean isThrottled() {
        // Only unthrottled calls refresh lastShowTime, so the window runs from the last recorded
        // call. For example, with a call recorded at 5000 ms, a call at 5600 is throttled and
        // leaves the record at 5000. A call at 6000 has a gap of exactly 1000, so it is not
        // throttled and becomes the new record.
        if (System.currentTimeMillis() - this.lastShowTime < THROTTLE_INTERVAL_MS) {
            return true;
        }
        this.lastShowTime = System.currentTimeMillis();
        return false;
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity) {
        // The show is reported before the throttle and null checks, so it is counted even when no
        // ad is wrapped.
        AdEventReporter.reportShow(this.slotId, "fullScreen");
        // A throttled call only adds a repeat-click report, and execution still goes on to the
        // show below.
        if (isThrottled()) {
            AdEventReporter.reportShowRepeatClick(this.slotId, "fullScreen");
        }
        if (this.wrappedAd == null) {
            return;
        }
        AdLogger.log("showFullScreenVideoAd ");
        ActivityRunner.run(activity, new Runnable() {
            @Override
            public final void run() {
                FullScreenVideoAdProxy.this.wrappedAd.showFullScreenVideoAd(activity);
            }
        });
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity, final TTAdConstant.GroMoreRitScenes groMoreRitScenes, final String customRitScenes) {
        // Follows the same steps as the one-argument overload and shares its throttle record; the
        // scene arguments are passed on unchanged.
        AdEventReporter.reportShow(this.slotId, "fullScreen");
        if (isThrottled()) {
            AdEventReporter.reportShowRepeatClick(this.slotId, "fullScreen");
        }
        if (this.wrappedAd == null) {
            return;
        }
        AdLogger.log("showFullScreenVideoAd with scenes " + groMoreRitScenes + " customRitScenes " + customRitScenes);
        ActivityRunner.run(activity, new Runnable() {
            @Override
            public final void run() {
                FullScreenVideoAdProxy.this.wrappedAd.showFullScreenVideoAd(activity, groMoreRitScenes, customRitScenes);
            }
        });
    }

    @Override
    public void setInteractionCallback(LGMediationAdFullScreenVideoAd.InteractionCallback interactionCallback) {
        // A null callback is ignored, so nothing is installed on the wrapped ad.
        if (this.wrappedAd == null || interactionCallback == null) {
            return;
        }
        // From the outside in, the chain installed on the wrapped ad is
        // FullScreenInteractionCallback for reporting, then the FullScreenCallbackWrapper result
        // built around the wrapped ad and cast back to the callback type, then the caller's
        // callback.
        this.wrappedAd.setInteractionCallback(new FullScreenInteractionCallback(this.slotId, (LGMediationAdFullScreenVideoAd.InteractionCallback) new FullScreenCallbackWrapper(this.wrappedAd).wrapper(interactionCallback)));
    }

    /**
     * Forwards each event to the delegate first and reports afterwards, so an exception thrown by
     * the delegate skips that report.
     */
    static class FullScreenInteractionCallback implements LGMediationAdFullScreenVideoAd.InteractionCallback {
        private LGMediationAdFullScreenVideoAd.InteractionCallback delegate;
        private String slotId;

        FullScreenInteractionCallback(String slotId, LGMediationAdFullScreenVideoAd.InteractionCallback interaction) {
            this.slotId = slotId;
            this.delegate = interaction;
        }

        @Override
        public void onFullVideoAdShow() {
            this.delegate.onFullVideoAdShow();
            AdEventReporter.reportShowSuccess(this.slotId, "fullScreen");
        }

        @Override
        public void onFullVideoAdShowFail(int code, String message) {
            this.delegate.onFullVideoAdShowFail(code, message);
            AdEventReporter.reportShowFailure(this.slotId, "fullScreen", String.valueOf(code), message);
        }

        @Override
        public void onFullVideoAdClick() {
            this.delegate.onFullVideoAdClick();
            AdEventReporter.reportClick(this.slotId, "fullScreen");
        }

        @Override
        public void onFullVideoAdClosed() {
            this.delegate.onFullVideoAdClosed();
            AdEventReporter.reportClose(this.slotId, "fullScreen");
        }

        @Override
        public void onVideoComplete() {
            this.delegate.onVideoComplete();
            AdEventReporter.reportComplete(this.slotId, "fullScreen");
        }

        @Override
        public void onVideoError() {
            this.delegate.onVideoError();
            // This callback carries no code or message, so a video error is reported as a show
            // failure with the unknown-error code.
            AdEventReporter.reportShowFailure(this.slotId, "fullScreen", String.valueOf(AdEventReporter.ERR_UNKNOWN), "未知错误");
        }

        @Override
        public void onSkippedVideo() {
            // Skips are forwarded without any report.
            this.delegate.onSkippedVideo();
        }
    }

    /**
     * With no wrapped ad, isReady returns false, destroy does nothing, getPreEcpm returns an empty
     * string and getEcpm returns null.
     */
    @Override
    public boolean isReady() {
        LGMediationAdFullScreenVideoAd ad = this.wrappedAd;
        if (ad == null) {
            return false;
        }
        return ad.isReady();
    }

    @Override
    public void destroy() {
        LGMediationAdFullScreenVideoAd ad = this.wrappedAd;
        if (ad == null) {
            return;
        }
        ad.destroy();
    }

    @Override
    public String getPreEcpm() {
        LGMediationAdFullScreenVideoAd ad = this.wrappedAd;
        if (ad == null) {
            return "";
        }
        return ad.getPreEcpm();
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        LGMediationAdFullScreenVideoAd ad = this.wrappedAd;
        if (ad == null) {
            return null;
        }
        return ad.getEcpm();
    }
}
