/*
 * Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry). A banner view: it
 * loads, and is exposed once attached to a window.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private final StandInAd ad;
    private int refresh;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        this.ad = new Ad(posId);
    }

    private class Ad extends StandInAd {
        Ad(String posId) {
            super(posId);
        }

        void start() {
            load(new Result() {
                @Override
                public void onLoaded() {
                    listener.onADReceive();
                }

                @Override
                public void onError(AdError error) {
                    listener.onNoAD(error);
                }
            });
        }
    }

    public void setRefresh(int seconds) {
        refresh = seconds;
    }

    public void loadAD() {
        ((Ad) ad).start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad.isValid()) {
            listener.onADExposure();
        }
    }

    public boolean isValid() {
        return ad.isValid();
    }

    public int getECPM() {
        return ad.getECPM();
    }

    public void sendWinNotification(Map<String, Object> params) {
        ad.sendWinNotification(params);
    }

    public void sendLossNotification(Map<String, Object> params) {
        ad.sendLossNotification(params);
    }

    public void destroy() {
        ad.destroy();
    }
}
