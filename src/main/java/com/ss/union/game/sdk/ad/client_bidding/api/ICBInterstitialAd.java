/*
 * Base for interstitial ads, following the same pattern as the other formats: adapter code calls
 * protected methods for load, failure, show, click, close, open and leaving the app. Each one
 * forwards to the listener if one is set, and the listener posts the event with
 * CBThreadUtils.runOnUIThread before calling its abstract UIThread handler. Unlike the full-screen
 * and reward formats, it has no video-cache or reward events.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBInterstitialAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

/**
 * 插屏广告
 */
public abstract class ICBInterstitialAd extends ICBBaseAd<CBInterstitialAdRequestBean, ICBInterstitialAd.OnInterstitialAdListener> {

    /**
     * Does nothing when no listener is set, so the load result is lost if setListener is called
     * only after the load finishes.
     */
    protected void callAdLoaded() {
        if (mListener != null) {
            mListener.onAdLoaded();
        }
    }

    protected void callAdLoadFailed(int code, String msg) {
        if (mListener != null) {
            mListener.onAdLoadFailed(code, msg);
        }
    }

    protected void callInterstitialAdShow() {
        if (mListener != null) {
            mListener.onInterstitialAdShow();
        }
    }

    /**
     * Forwards to onInterstitialAdClick, so the handler to implement is
     * onInterstitialAdClickUIThread.
     */
    protected void callInterstitialAdClicked() {
        if (mListener != null) {
            mListener.onInterstitialAdClick();
        }
    }

    protected void callInterstitialAdClosed() {
        if (mListener != null) {
            mListener.onInterstitialAdClosed();
        }
    }

    protected void callInterstitialAdOpened() {
        if (mListener != null) {
            mListener.onInterstitialAdOpened();
        }
    }

    protected void callInterstitialAdLeftApplication() {
        if (mListener != null) {
            mListener.onInterstitialAdLeftApplication();
        }
    }

    /**
     * Implementers override only the UIThread methods; the private dispatchers can be called only
     * from the enclosing ad class.
     */
    public static abstract class OnInterstitialAdListener {

        private void onAdLoaded() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdLoadedUIThread();
                }
            });
        }

        public abstract void onAdLoadedUIThread();

        /**
         * code and msg are captured as final values, so the Runnable delivers exactly what the
         * adapter passed in.
         */
        private void onAdLoadFailed(final int code, final String msg) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdLoadFailedUIThread(code, msg);
                }
            });
        }

        public abstract void onAdLoadFailedUIThread(int code, String msg);

        private void onInterstitialAdShow() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onInterstitialAdShowUIThread();
                }
            });
        }

        public abstract void onInterstitialAdShowUIThread();

        private void onInterstitialAdClick() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onInterstitialAdClickUIThread();
                }
            });
        }

        public abstract void onInterstitialAdClickUIThread();

        private void onInterstitialAdClosed() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onInterstitialAdClosedUIThread();
                }
            });
        }

        public abstract void onInterstitialAdClosedUIThread();

        private void onInterstitialAdOpened() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onInterstitialAdOpenedUIThread();
                }
            });
        }

        public abstract void onInterstitialAdOpenedUIThread();

        /**
         * Reached only from callInterstitialAdLeftApplication in the enclosing class.
         */
        private void onInterstitialAdLeftApplication() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onInterstitialAdLeftApplicationUIThread();
                }
            });
        }

        public abstract void onInterstitialAdLeftApplicationUIThread();
    }
}
