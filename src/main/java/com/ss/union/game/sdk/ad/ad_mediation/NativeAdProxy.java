/*
 * Wraps a native ad. Each show call is reported to AdEventReporter under the slot id with the
 * "native" label, checked against a one-second repeat window, and then forwarded to the wrapped
 * ad. Showing into a ViewGroup goes through ActivityRunner only when the container's context is an
 * Activity; otherwise the ad is shown directly. The callback setters wrap the caller's callbacks
 * with NativeCallbackWrapper, VideoCallbackWrapper or DislikeCallbackWrapper bound to the wrapped
 * ad, and add no reports of their own. The remaining methods pass through, returning null, an
 * empty string, false or nothing when no ad is wrapped.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.ss.union.game.sdk.ad.callback.DislikeCallbackWrapper;
import com.ss.union.game.sdk.ad.callback.NativeCallbackWrapper;
import com.ss.union.game.sdk.ad.callback.VideoCallbackWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.runner.ActivityRunner;

public class NativeAdProxy implements LGMediationAdNativeAd {
    private static final int THROTTLE_INTERVAL_MS = 1000;
    /**
     * Time of the last show call that passed the throttle, shared by both show overloads.
     */
    private long lastShowTime = 0;
    private LGMediationAdNativeAd wrappedAd;
    private String slotId;

    NativeAdProxy(String slotId, LGMediationAdNativeAd nativeAd) {
        this.wrappedAd = nativeAd;
        this.slotId = slotId;
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        LGMediationAdNativeAd ad = this.wrappedAd;
        if (ad == null) {
            return null;
        }
        return ad.getEcpm();
    }

    @Override
    public String getPreEcpm() {
        LGMediationAdNativeAd ad = this.wrappedAd;
        if (ad == null) {
            return "";
        }
        return ad.getPreEcpm();
    }

    // True when called again within a second of the last recorded call; otherwise records this call.
    private boolean isThrottled() {
        // Example: a show at 5000 ms followed by one at 5900 ms gives 900 < 1000, so the second is
        // a repeat and lastShowTime stays 5000.
        if (System.currentTimeMillis() - this.lastShowTime < THROTTLE_INTERVAL_MS) {
            return true;
        }
        this.lastShowTime = System.currentTimeMillis();
        return false;
    }

    @Override
    public void showNativeAd(final ViewGroup container) {
        // Reported before the checks, so it counts even with no ad. A throttled call still
        // proceeds to show.
        AdEventReporter.reportShow(this.slotId, "native");
        if (isThrottled()) {
            AdEventReporter.reportShowRepeatClick(this.slotId, "native");
        }
        if (this.wrappedAd == null) {
            return;
        }
        // The container is dereferenced only after the ad check, so a null container throws only
        // when an ad is wrapped.
        Context context = container.getContext();
        // A context that is not an Activity instance, such as an application context, takes the
        // direct call on the current thread.
        if (context instanceof Activity) {
            ActivityRunner.run((Activity) context, new Runnable() {
                @Override
                public final void run() {
                    NativeAdProxy.this.wrappedAd.showNativeAd(container);
                }
            });
        } else {
            this.wrappedAd.showNativeAd(container);
        }
    }

    @Override
    public void showNativeAd(final Activity activity, final int width, final int height) {
        AdEventReporter.reportShow(this.slotId, "native");
        if (isThrottled()) {
            AdEventReporter.reportShowRepeatClick(this.slotId, "native");
        }
        if (this.wrappedAd == null) {
            return;
        }
        ActivityRunner.run(activity, new Runnable() {
            @Override
            public final void run() {
                NativeAdProxy.this.wrappedAd.showNativeAd(activity, width, height);
            }
        });
    }

    @Override
    public void setNativeCallback(LGMediationAdNativeAd.NativeCallback nativeCallback) {
        LGMediationAdNativeAd ad = this.wrappedAd;
        if (ad == null || nativeCallback == null) {
            return;
        }
        // Unlike the full-screen and reward proxies, no slot-reporting layer is added around this
        // callback.
        this.wrappedAd.setNativeCallback((LGMediationAdNativeAd.NativeCallback) new NativeCallbackWrapper(ad).wrapper(nativeCallback));
    }

    @Override
    public boolean isReady() {
        LGMediationAdNativeAd ad = this.wrappedAd;
        if (ad == null) {
            return false;
        }
        return ad.isReady();
    }

    @Override
    public void destroy() {
        LGMediationAdNativeAd ad = this.wrappedAd;
        if (ad == null) {
            return;
        }
        ad.destroy();
    }

    @Override
    public void render() {
        LGMediationAdNativeAd ad = this.wrappedAd;
        if (ad == null) {
            return;
        }
        ad.render();
    }

    @Override
    public String getSlotId() {
        LGMediationAdNativeAd ad = this.wrappedAd;
        if (ad == null) {
            // Returns the wrapped ad's slot id, not this proxy's slotId field, and null when no ad
            // is wrapped.
            return null;
        }
        return ad.getSlotId();
    }

    @Override
    public String getAdnName() {
        LGMediationAdNativeAd ad = this.wrappedAd;
        if (ad == null) {
            return null;
        }
        return ad.getAdnName();
    }

    @Override
    public void setVideoCallback(LGMediationAdNativeAd.VideoCallback videoCallback) {
        LGMediationAdNativeAd ad = this.wrappedAd;
        if (ad == null || videoCallback == null) {
            return;
        }
        this.wrappedAd.setVideoCallback((LGMediationAdNativeAd.VideoCallback) new VideoCallbackWrapper(ad).wrapper(videoCallback));
    }

    @Override
    public void setDislikeCallback(Activity activity, LGMediationAdNativeAd.DislikeCallback dislikeCallback) {
        LGMediationAdNativeAd ad = this.wrappedAd;
        if (ad == null || dislikeCallback == null) {
            return;
        }
        // The activity is passed on as given, and a null callback is ignored.
        this.wrappedAd.setDislikeCallback(activity, (LGMediationAdNativeAd.DislikeCallback) new DislikeCallbackWrapper(ad).wrapper(dislikeCallback));
    }
}
