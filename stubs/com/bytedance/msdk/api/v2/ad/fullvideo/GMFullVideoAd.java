/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). A full-screen video ad,
 * shown in the stand-in's full-screen window.
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.core.FullScreenAdWindow;
import com.bytedance.msdk.core.StandInAd;

import java.util.Map;

public class GMFullVideoAd extends StandInAd {
    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        super(adUnitId, "full_video");
    }

    public void loadAd(GMAdSlotFullVideo adSlot, final GMFullVideoAdLoadCallback callback) {
        load(new LoadResult() {
            @Override
            public void onLoaded() {
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }

            @Override
            public void onFail(AdError error) {
                callback.onFullVideoLoadFail(error);
            }
        });
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void showFullAd(Activity activity) {
        showFullAd(activity, null);
    }

    public void showFullAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extra) {
        final GMFullVideoAdListener l = listener;
        AdError error = startShow();
        if (error == null && !FullScreenAdWindow.show(activity, "全屏视频广告 " + adUnitId, new FullScreenAdWindow.Listener() {
            @Override
            public void onShow() {
                if (l != null) {
                    l.onFullVideoAdShow();
                }
            }

            @Override
            public void onClick() {
                if (l != null) {
                    l.onFullVideoAdClick();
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
                    l.onFullVideoAdClosed();
                }
            }
        })) {
            error = new AdError(ERROR_NO_ACTIVITY, "activity is not usable");
        }
        if (error != null && l != null) {
            l.onFullVideoAdShowFail(error);
        }
    }
}
