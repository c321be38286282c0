/*
 * Displays one loaded reward ad. startShow posts to the main thread, stores the listener and calls
 * the subclass's doShow, which then reports progress through the protected hooks for show,
 * failure, click, close, skip, reward verification and feedback. Each hook logs the event and
 * posts the matching listener call to the main looper, pairing it with the launch params this
 * object was built with. The launch params and ad are fixed at construction, and getAd exposes
 * that ad.
 */
package com.ss.union.game.sdk.ad.diy.reward.show;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.e.DiyAdLaunchParams;
import com.ss.union.game.sdk.ad.diy.f.DiyAdLog;

public abstract class AbsDIYRewardAdShow {
    private final DiyAdLaunchParams adInfo;
    private final DiyAdInfo ad;
    private ShowListener listener;
    private Handler mainHandler;

    public interface ShowListener {
        void onShow(DiyAdLaunchParams adInfo, DiyAdInfo ad);

        void onShowFailed(DiyAdLaunchParams adInfo, DiyAdInfo ad, int code, String message);

        void onFeedbackSelect(DiyAdLaunchParams adInfo, DiyAdInfo ad, String message);

        void onAdClick(DiyAdLaunchParams adInfo, DiyAdInfo ad);

        void onAdClose(DiyAdLaunchParams adInfo, DiyAdInfo ad);

        void onRewardVerify(DiyAdLaunchParams adInfo, DiyAdInfo ad);

        void onAdSkip(DiyAdLaunchParams adInfo, DiyAdInfo ad);
    }

    public AbsDIYRewardAdShow(DiyAdLaunchParams adInfo, DiyAdInfo ad) {
        this.adInfo = adInfo;
        this.ad = ad;
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Unlike the loader, this sends no start event to the listener; the first callback comes from
     * doShow's own reporting. The listener is only stored when the posted runnable runs, and a
     * null listener mutes every hook.
     */
    public final void startShow(ShowListener listener) {
        DiyAdLog.log("AbsDIYRewardAdShow start show ad");
        postToMain(new Runnable() {
            @Override
            public void run() {
                AbsDIYRewardAdShow.this.listener = listener;
                doShow(adInfo, ad);
            }
        });
    }


    // Listener callbacks are always delivered on the main thread.
    protected void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    protected abstract void doShow(DiyAdLaunchParams adInfo, DiyAdInfo ad);

    /**
     * The ad parameter shadows the field, so the listener receives whichever ad the subclass
     * passes in, not necessarily the one from construction. The same holds for every hook below.
     */
    protected void onShowSuccess(DiyAdInfo ad) {
        DiyAdLog.log("AbsDIYRewardAdShow ad show success");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShow(adInfo, ad);
                }
            }
        });
    }


    protected void onShowFailed(DiyAdInfo ad, int code, String message) {
        DiyAdLog.log("AbsDIYRewardAdShow ad show fail code = " + code + " message = " + message);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShowFailed(adInfo, ad, code, message);
                }
            }
        });
    }


    protected void onAdClick(DiyAdInfo ad) {
        DiyAdLog.log("AbsDIYRewardAdShow ad click");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClick(adInfo, ad);
                }
            }
        });
    }


    protected void onAdClose(DiyAdInfo ad) {
        DiyAdLog.log("AbsDIYRewardAdShow ad close");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClose(adInfo, ad);
                }
            }
        });
    }

    protected void onAdSkip(DiyAdInfo ad) {
        DiyAdLog.log("AbsDIYRewardAdShow ad skip");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdSkip(adInfo, ad);
                }
            }
        });
    }

    /**
     * Reward verification has its own callback, separate from close and skip, so a listener learns
     * the reward was earned apart from how the ad ended.
     */
    protected void onRewardVerify(DiyAdInfo ad) {
        DiyAdLog.log("AbsDIYRewardAdShow ad reward verify");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardVerify(adInfo, ad);
                }
            }
        });
    }

    protected void onFeedbackSelect(DiyAdInfo ad, String feedback) {
        DiyAdLog.log("AbsDIYRewardAdShow ad user select feedback " + feedback);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFeedbackSelect(adInfo, ad, feedback);
                }
            }
        });
    }

    /**
     * Returns the ad given to the constructor; the ad arguments passed to the hooks do not change
     * it.
     */
    public DiyAdInfo getAd() {
        return ad;
    }
}
