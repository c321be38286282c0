/*
 * Base class for presenters that drive an interstitial ad screen. An activity creates one with the
 * ad and the listener, calls init, and then forwards its lifecycle to the abstract start2, resume,
 * pause, stop and destroy. Subclasses report ad events through the protected helpers. Each helper
 * does nothing when the listener is null and passes null as the listener's first argument along
 * with the ad.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.ui;

import android.app.Activity;
import android.view.View;

import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.interstitial.b.AbsDiyInterstitialShower;
import com.ss.union.game.sdk.common.util.ResourceUtils;

abstract class InterstitialAdPresenter {
    protected Activity activity;
    protected AbsDiyInterstitialShower.ShowListener listener;
    protected DiyAdInfo ad;
    InterstitialAdPresenter(Activity activity, DiyAdInfo ad, AbsDiyInterstitialShower.ShowListener listener) {
        this.activity = activity;
        this.ad = ad;
        this.listener = listener;
    }

    public abstract void init();

    protected void onShow() {
        if (listener != null) {
            listener.onShowSuccess(null, ad);
        }
    }

    protected void onError2(int code, String msg) {
        if (listener != null) {
            listener.onShowFail(null, ad, code, msg);
        }
    }

    protected void onClick2() {
        if (listener != null) {
            listener.onAdClick(null, ad);
        }
    }

    protected void onClose() {
        if (listener != null) {
            listener.onAdClose(null, ad);
        }
    }

    protected void onSkip() {
        if (listener != null) {
            listener.onAdSkip(null, ad);
        }
    }

    /**
     * Forwards data to the listener's onFeedbackSelected callback.
     */
    protected void onFail(String data) {
        if (listener != null) {
            listener.onFeedbackSelected(null, ad, data);
        }
    }

    public abstract void start2();

    public abstract void resume();

    public abstract void pause();

    public abstract void stop();

    public abstract void destroy();

    /**
     * Resolves the id from its resource name through ResourceUtils and returns null when no
     * activity is attached. The cast to T is unchecked.
     */
    protected <T extends View> T findViewByName(String idName) {
        if (activity == null) {
            return null;
        }
        return activity.findViewById(ResourceUtils.getIdByName(idName));
    }


}
