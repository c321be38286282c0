/*
 * Base for full-screen ads: adapter code reports load, cache, show, click, close, completion,
 * error, skip and reward-check events through the protected call methods, and each one forwards to
 * the stored listener only when it is not null. The listener routes every event through a Runnable
 * posted with CBThreadUtils.runOnUIThread, which then runs the abstract UIThread handler a
 * subclass provides. Reward results travel in this file's own RewardBean, which has the same
 * fields as the one in ICBRewardAd but is a separate type.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBFullScreenAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

/**
 * 插全广告
 */
public abstract class ICBFullScreenAd extends ICBBaseAd<CBFullScreenAdRequestBean, ICBFullScreenAd.OnFullScreenAdListener> {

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
     * Overrides the base hook so that a cache event both marks the ad as cached and informs the
     * listener.
     */
    @Override
    protected void callAdVideoCache() {
        // Runs first, so isAdVideoCached already returns true by the time the listener's
        // onAdVideoCacheUIThread is reached.
        super.callAdVideoCache();
        if (mListener != null) {
            mListener.onAdVideoCache();
        }
    }

    protected void callFullScreenAdShow() {
        if (mListener != null) {
            mListener.onFullScreenAdShow();
        }
    }

    protected void callFullScreenAdClick() {
        if (mListener != null) {
            mListener.onFullScreenAdClick();
        }
    }

    /**
     * 全屏广告关闭
     */
    protected void callFullVideoAdClosed() {
        if (mListener != null) {
            mListener.onFullScreenAdClosed();
        }
    }

    /**
     * 全屏广告视频播放至完成
     */
    protected void callFullVideoComplete() {
        if (mListener != null) {
            mListener.onFullVideoComplete();
        }
    }

    /**
     * Leads to onFullVideoError and then to onFullScreenAdErrorUIThread, which is the handler to
     * implement for playback errors.
     */
    protected void callFullVideoError() {
        if (mListener != null) {
            mListener.onFullVideoError();
        }
    }

    /**
     * 全屏广告被跳过
     */
    protected void callFullScreenAdSkipped() {
        if (mListener != null) {
            mListener.onFullScreenAdSkipped();
        }
    }

    /**
     * The RewardBean reference is captured unchanged by the posted Runnable, so any change the
     * caller makes to it before the handler runs is visible to the handler.
     */
    protected void callFullScreenAdRewardVerify(RewardBean rewardBean) {
        if (mListener != null) {
            mListener.onFullScreenAdRewardVerify(rewardBean);
        }
    }

    /**
     * The dispatch methods are private, so only ICBFullScreenAd can fire them; subclasses
     * implement only the public abstract UIThread handlers.
     */
    public static abstract class OnFullScreenAdListener {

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

        private void onFullScreenAdShow() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onFullScreenAdShowUIThread();
                }
            });
        }

        public abstract void onFullScreenAdShowUIThread();

        private void onFullScreenAdClick() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onFullScreenAdClickUIThread();
                }
            });
        }

        public abstract void onFullScreenAdClickUIThread();

        private void onFullScreenAdClosed() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onFullScreenAdClosedUIThread();
                }
            });
        }

        public abstract void onFullScreenAdClosedUIThread();

        private void onFullVideoComplete() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onFullVideoCompleteUIThread();
                }
            });
        }

        public abstract void onFullVideoCompleteUIThread();

        private void onFullVideoError() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onFullScreenAdErrorUIThread();
                }
            });
        }

        public abstract void onFullScreenAdErrorUIThread();

        private void onFullScreenAdRewardVerify(final RewardBean rewardBean) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onFullScreenAdRewardVerifyUIThread(rewardBean);
                }
            });
        }

        public abstract void onFullScreenAdRewardVerifyUIThread(RewardBean rewardBean);

        private void onFullScreenAdSkipped() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onFullScreenAdSkippedUIThread();
                }
            });
        }

        public abstract void onFullScreenAdSkippedUIThread();
    }

    /**
     * Plain holder with public fields and only Java defaults: false, null, 0.0f and null until the
     * adapter fills them in.
     */
    public static class RewardBean {
        public boolean rewardVerify;

        public String rewardName; // 奖励的名称

        public float rewardAmount; // 数量

        public Map<String, Object> customData;
    }
}
