/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). An interstitial (full
 * screen) ad, shown in the stand-in's full-screen window.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.core.FullScreenAdWindow;
import com.bytedance.msdk.core.StandInAd;

public class GMInterstitialFullAd extends StandInAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(adUnitId, "interstitial_full");
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
        load(new LoadResult() {
            @Override
            public void onLoaded() {
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }

            @Override
            public void onFail(AdError error) {
                callback.onInterstitialFullLoadFail(error);
            }
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final GMInterstitialFullAdListener l = listener;
        AdError error = startShow();
        if (error == null && !FullScreenAdWindow.show(activity, "插屏广告 " + adUnitId, new FullScreenAdWindow.Listener() {
            @Override
            public void onShow() {
                if (l != null) {
                    l.onAdOpened();
                    l.onInterstitialFullShow();
                }
            }

            @Override
            public void onClick() {
                if (l != null) {
                    l.onInterstitialFullClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (l != null) {
                    l.onVideoComplete();
                }
            }

            @Override
            public void onSkip() {
                if (l != null) {
                    l.onSkippedVideo();
                }
            }

            @Override
            public void onClose() {
                if (l != null) {
                    l.onInterstitialFullClosed();
                }
            }
        })) {
            error = new AdError(ERROR_NO_ACTIVITY, "activity is not usable");
        }
        if (error != null && l != null) {
            l.onInterstitialFullShowFail(error);
        }
    }
}
