/*
 * Base for banner ads: adapter code reports network events through the protected call methods, and
 * each one forwards to the listener stored by setListener. The listener wraps every event in a
 * Runnable passed to CBThreadUtils.runOnUIThread, and that Runnable calls the matching abstract
 * UIThread handler. Since the show hook is a no-op here, the banner reaches the screen only by the
 * host adding the View returned by getAdView.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import android.app.Activity;
import android.view.View;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBBannerAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

/**
 * 横幅广告
 */
public abstract class ICBBannerAd extends ICBBaseAd<CBBannerAdRequestBean, ICBBannerAd.OnBannerAdListener> {

    /**
     * 获取广告view
     *
     * @return 广告view
     */
    public abstract View getAdView();

    /**
     * Left empty because a banner is displayed by attaching getAdView to a layout, so the
     * inherited show call still goes through CBThreadUtils but has no effect.
     */
    @Override
    protected void showInUIThread(final Activity activity) {
        //do nothing
    }

    /**
     * Every call method here checks mListener first, so an event fired before setListener, or
     * after it was given null, is dropped with no error.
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

    protected void callBannerAdShow() {
        if (mListener != null) {
            mListener.onBannerAdShow();
        }
    }

    protected void callBannerAdClicked() {
        if (mListener != null) {
            mListener.onBannerAdClick();
        }
    }

    protected void callBannerAdClosed() {
        if (mListener != null) {
            mListener.onBannerAdClosed();
        }
    }

    protected void callBannerAdOpened() {
        if (mListener != null) {
            mListener.onBannerAdOpened();
        }
    }

    protected void callBannerAdLeftApplication() {
        if (mListener != null) {
            mListener.onBannerAdLeftApplication();
        }
    }

    /**
     * The dispatch methods are private, so only the enclosing ad class can fire them; a subclass
     * supplies only the UIThread handlers and cannot change how events are posted.
     */
    public static abstract class OnBannerAdListener {

        /**
         * For example, callAdLoaded leads here, and onAdLoadedUIThread then runs inside the
         * Runnable given to CBThreadUtils.runOnUIThread rather than directly.
         */
        private void onAdLoaded() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdLoadedUIThread();
                }
            });
        }

        public abstract void onAdLoadedUIThread();

        private void onAdLoadFailed(final int code, final String msg) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdLoadFailedUIThread(code, msg);
                }
            });
        }

        public abstract void onAdLoadFailedUIThread(int code, String msg);

        private void onBannerAdShow() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onBannerAdShowUIThread();
                }
            });
        }

        public abstract void onBannerAdShowUIThread();

        /**
         * Reached from callBannerAdClicked; the method names differ between the ad class and the
         * listener, but the handler to implement is onBannerAdClickUIThread.
         */
        private void onBannerAdClick() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onBannerAdClickUIThread();
                }
            });
        }

        public abstract void onBannerAdClickUIThread();

        private void onBannerAdClosed() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onBannerAdClosedUIThread();
                }
            });
        }

        public abstract void onBannerAdClosedUIThread();

        private void onBannerAdOpened() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onBannerAdOpenedUIThread();
                }
            });
        }

        public abstract void onBannerAdOpenedUIThread();

        private void onBannerAdLeftApplication() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onBannerAdLeftApplicationUIThread();
                }
            });
        }

        public abstract void onBannerAdLeftApplicationUIThread();
    }
}
