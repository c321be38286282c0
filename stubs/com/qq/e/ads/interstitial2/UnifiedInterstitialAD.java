/*
 * Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry). An interstitial or
 * full-screen ad: it loads and renders; shown, it opens, is exposed, plays its video (full-screen: with a reward)
 * and closes.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class UnifiedInterstitialAD extends StandInAd {
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private ADRewardListener rewardListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setRewardListener(ADRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void loadAD() {
        load(new Result() {
            @Override
            public void onLoaded() {
                listener.onADReceive();
                listener.onRenderSuccess();
                listener.onVideoCached();
            }

            @Override
            public void onError(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show(Activity activity) {
        if (!isValid()) {
            listener.onNoAD(new AdError(4014, "ad is not ready"));
            return;
        }
        shown = true;
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
            mediaListener.onVideoComplete();
        }
        if (rewardListener != null) {
            rewardListener.onReward(new HashMap<String, Object>());
        }
        listener.onADClosed();
    }

    public void show() {
        show(null);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }
}
