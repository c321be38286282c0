/*
 * Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry). An express feed ad view: rendered
 * on render(), exposed once attached to a window; it carries the eCPM and bid results of its ad.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.pi.AdData;

import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    private final StandInAd ad;
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context, String posId, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ad = new StandInAd(posId) {
        };
        this.listener = listener;
    }

    void start(StandInAd.Result result) {
        ad.load(result);
    }

    NativeExpressADView loaded() {
        ad.load(new StandInAd.Result() {
            @Override
            public void onLoaded() {
            }

            @Override
            public void onError(com.qq.e.comm.util.AdError error) {
            }
        });
        return this;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void preloadVideo() {
    }

    public void render() {
        post(new Runnable() {
            @Override
            public void run() {
                if (ad.isValid()) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                } else {
                    listener.onRenderFail(NativeExpressADView.this);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad.isValid()) {
            listener.onADExposure(this);
        }
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public String getTitle() {
                return "";
            }

            @Override
            public String getDesc() {
                return "";
            }

            @Override
            public int getAdPatternType() {
                return 1;
            }
        };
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
