/*
 * Base for rewarded video ads: adapter code reports load, cache, show, click, close, completion,
 * error, reward-check and skip events through protected call methods, and each one forwards to the
 * stored listener only if it is set. The listener wraps every event in a Runnable for
 * CBThreadUtils.runOnUIThread, which then calls the abstract UIThread handler a subclass
 * implements. Its RewardBean is a separate type from the full-screen one even though the fields
 * match, so values cannot be passed between the two without copying.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBRewardAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

/**
 * 激励视频
 */
public abstract class ICBRewardAd extends ICBBaseAd<CBRewardAdRequestBean, ICBRewardAd.OnRewardAdListener> {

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

    /**
     * Adds listener notification to the base hook; because super runs first, isAdVideoCached is
     * already true when onAdVideoCacheUIThread runs.
     */
    @Override
    protected void callAdVideoCache() {
        super.callAdVideoCache();
        if (mListener != null) {
            mListener.onAdVideoCache();
        }
    }

    protected void callRewardedAdShow() {
        if (mListener != null) {
            mListener.onRewardedAdShow();
        }
    }

    /**
     * Dispatches through onRewardClick to onRewardClickUIThread, so the click handler's name does
     * not follow the pattern of the other rewarded callbacks.
     */
    protected void callRewardedAdClick() {
        if (mListener != null) {
            mListener.onRewardClick();
        }
    }

    protected void callRewardedAdClosed() {
        if (mListener != null) {
            mListener.onRewardedAdClosed();
        }
    }

    protected void callVideoComplete() {
        if (mListener != null) {
            mListener.onVideoComplete();
        }
    }

    protected void callVideoError() {
        if (mListener != null) {
            mListener.onVideoError();
        }
    }

    /**
     * Passes the caller's RewardBean by reference into the posted Runnable, so it should not be
     * modified after this call if the handler must see the values as sent.
     */
    protected void callRewardVerify(RewardBean rewardBean) {
        if (mListener != null) {
            mListener.onRewardVerify(rewardBean);
        }
    }

    protected void callSkippedVideo() {
        if (mListener != null) {
            mListener.onSkippedVideo();
        }
    }

    /**
     * The private dispatchers are reachable only from ICBRewardAd, so a subclass cannot fire
     * events itself or skip the posting step; it implements only the abstract UIThread methods.
     */
    public static abstract class OnRewardAdListener {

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

        private void onAdVideoCache() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdVideoCacheUIThread();
                }
            });
        }

        public abstract void onAdVideoCacheUIThread();

        private void onRewardedAdShow() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onRewardedAdShowUIThread();
                }
            });
        }

        public abstract void onRewardedAdShowUIThread();

        private void onRewardClick() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onRewardClickUIThread();
                }
            });
        }

        public abstract void onRewardClickUIThread();

        private void onRewardedAdClosed() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onRewardedAdClosedUIThread();
                }
            });
        }

        public abstract void onRewardedAdClosedUIThread();

        private void onVideoComplete() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onVideoCompleteUIThread();
                }
            });
        }

        public abstract void onVideoCompleteUIThread();

        private void onVideoError() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onVideoErrorUIThread();
                }
            });
        }

        public abstract void onVideoErrorUIThread();

        private void onRewardVerify(final RewardBean rewardBean) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onRewardVerifyUIThread(rewardBean);
                }
            });
        }

        public abstract void onRewardVerifyUIThread(RewardBean rewardBean);

        private void onSkippedVideo() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onSkippedVideoUIThread();
                }
            });
        }

        public abstract void onSkippedVideoUIThread();
    }

    /**
     * Fields start as false, null, 0.0f and null; rewardAmount is a float, so a reward of 10 units
     * arrives as 10.0f.
     */
    public static class RewardBean {
        public boolean rewardVerify;

        public String rewardName; // 奖励的名称

        public float rewardAmount; // 数量

        public Map<String, Object> customData;
    }
}
