/*
 * Base for native express ads, whose load returns a list of ad views rather than a single ad to
 * show. The bidding, readiness, show and lifecycle members inherited from ICBBaseAd are fixed as
 * final no-ops, so an implementation supplies only loading and the load callbacks.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import android.app.Activity;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.List;
import java.util.Map;

/**
 * 信息流广告
 */
public abstract class ICBNativeExpressAd extends ICBBaseAd<CBNativeExpressAdRequestBean, ICBNativeExpressAd.OnNativeExpressAdListener> {

    /**
     * The list is handed to the listener as is and not checked here, so a null or empty list
     * reaches onAdLoadedUIThread unchanged.
     */
    protected void callAdLoaded(List<CBLGNativeExpressAdView> ads) {
        if (mListener != null) {
            mListener.onAdLoaded(ads);
        }
    }

    protected void callAdLoadFailed(int code, String msg) {
        if (mListener != null) {
            mListener.onAdLoadFailed(code, msg);
        }
    }

    /**
     * Final and empty, so calling show on this format has no effect.
     */
    @Override
    public final void showInUIThread(Activity activity) {

    }

    /**
     * Always false, so code that waits for isReadyStatus before showing will never go ahead for
     * this format.
     */
    @Override
    public final boolean isReadyStatus() {
        //信息流广告不使用
        return false;
    }

    /**
     * Always 0, and receiveBidResult is ignored, so this format takes no part in the price and
     * bid-result path of the base.
     */
    @Override
    public final double getECPM() {
        //信息流广告不使用
        return 0;
    }

    @Override
    public final void receiveBidResultInUIThread(boolean isWinner, double winnerPrice, int lossNotificationLevel, Map<String, Object> other) {
        //信息流广告不使用
    }

    @Override
    public final void onResume() {
        //信息流广告不使用
    }

    @Override
    public final void onPause() {
        //信息流广告不使用
    }

    @Override
    public final void onDestroy() {
        //信息流广告不使用
    }

    public static abstract class OnNativeExpressAdListener {

        private void onAdLoaded(final List<CBLGNativeExpressAdView> ads) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdLoadedUIThread(ads);
                }
            });
        }

        public abstract void onAdLoadedUIThread(List<CBLGNativeExpressAdView> ads);

        private void onAdLoadFailed(final int code, final String msg) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdLoadFailedUIThread(code, msg);
                }
            });
        }

        public abstract void onAdLoadFailedUIThread(int code, String msg);

    }
}
