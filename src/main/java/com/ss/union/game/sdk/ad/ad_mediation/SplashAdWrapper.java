/*
 * Wraps a loaded splash ad so that each show is reported and shows repeated within one second are
 * flagged. All other calls are forwarded to the wrapped ad, and every method first guards against
 * a null delegate. An interaction callback is wrapped by SplashInteractionProxy, built around the
 * delegate, before it is handed to the delegate.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.ad.runner.ActivityRunner;
import com.ss.union.game.sdk.ad.proxy.SplashInteractionProxy;

/**
 * 开屏广告包装器
 * 展示时上报并节流，setInteractionCallback 设置的监听经代理包装后再交给加载的开屏广告
 */
class SplashAdWrapper implements LGMediationAdSplashAd {

    LGMediationAdSplashAd delegate;
    private static final int THROTTLE_INTERVAL = 1000;
    private String codeId;

    // 展示节流记录
    private long lastShowTime = 0;

    public SplashAdWrapper(String codeId, LGMediationAdSplashAd delegate) {
        this.codeId = codeId;
        this.delegate = delegate;
    }


    /**
     * Returns true when less than 1000 ms have passed since the last accepted show. Only an
     * accepted show updates lastShowTime, so shows at 0, 600 and 1000 ms return false, true,
     * false, and throttled calls never extend the window.
     */
    private boolean shouldThrottle() {
        if (System.currentTimeMillis() - lastShowTime < THROTTLE_INTERVAL) {
            return true;
        }
        lastShowTime = System.currentTimeMillis();
        return false;
    }

    @Override
    public void showSplashAd(Activity activity) {
        // The show is reported on every call. Throttling only adds a repeat report and never stops
        // the show from going ahead.
        AdEventReporter.reportShow(codeId, "splash");

        if (shouldThrottle()) {
            AdEventReporter.reportShowRepeatClick(codeId, "splash");
        }

        if (null == delegate) {
            return;
        }
        // The delegate's show is not called directly but handed to ActivityRunner.runWhenReady
        // together with the caller's activity.
        ActivityRunner.runWhenReady(activity, new Runnable() {
            @Override
            public void run() {
                delegate.showSplashAd(activity);
            }
        });
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        if (null == delegate || null == interactionCallback) {
            return;
        }
        // A null callback returns early, so the delegate keeps whatever callback it already had.
        // Otherwise the caller's callback reaches the delegate only through the proxy.
        InteractionCallback wrapper = (InteractionCallback) new SplashInteractionProxy(delegate).wrapper(interactionCallback);
        delegate.setInteractionCallback(wrapper);
    }

    @Override
    public void destroy() {
        if (null == delegate) {
            return;
        }
        delegate.destroy();
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        if (null == delegate) {
            return null;
        }
        return delegate.getEcpm();
    }

    @Override
    public String getPreEcpm() {
        if (null == delegate) {
            return "";
        }
        return delegate.getPreEcpm();
    }
}
