/*
 * Loads one reward ad. startLoad hops to the main thread, stores the listener, reports onLoadStart
 * and calls the subclass's doLoad. doLoad later reports through onAdLoaded or onLoadFailed. Those
 * two hooks may be called from any thread, since they post back to the main looper, and they
 * notify the listener that startLoad stored.
 */
package com.ss.union.game.sdk.ad.diy.reward.load;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.diy.e.DiyAdLaunchParams;
import com.ss.union.game.sdk.ad.diy.reward.show.AbsDIYRewardAdShow;
import com.ss.union.game.sdk.ad.diy.f.DiyAdLog;

public abstract class AbsDIYRewardAdLoad {
    private final DiyAdLaunchParams adInfo;
    private LoadListener listener;
    private Handler mainHandler;

    public interface LoadListener {
        void onLoadStart(DiyAdLaunchParams adInfo);
        void onLoadFailed(DiyAdLaunchParams adInfo, int code, String message);
        void onLoadSuccess(DiyAdLaunchParams adInfo, AbsDIYRewardAdShow ad);
    }

    public AbsDIYRewardAdLoad(DiyAdLaunchParams adInfo) {
        this.adInfo = adInfo;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The listener is stored inside the posted runnable rather than on the calling thread, so it
     * is only set once that runnable runs, and doLoad also runs on the main thread. A null
     * listener is allowed and silences every callback.
     */
    public final void startLoad(LoadListener listener) {
        DiyAdLog.log("AbsDIYRewardAdLoad start load ad");
        postToMain(new Runnable() {
            @Override
            public void run() {
                AbsDIYRewardAdLoad.this.listener = listener;
                if (AbsDIYRewardAdLoad.this.listener != null) {
                    AbsDIYRewardAdLoad.this.listener.onLoadStart(adInfo);
                }
                doLoad(adInfo);
            }
        });
    }

    // Listener callbacks are always delivered on the main thread.
    protected void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }


    protected void onAdLoaded(AbsDIYRewardAdShow ad) {
        DiyAdLog.log("AbsDIYRewardAdLoad load ad success");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadSuccess(adInfo, ad);
                }
            }
        });
    }

    /**
     * The code and message reach the listener unchanged, together with the launch params this
     * loader was built with.
     */
    protected void onLoadFailed(int code, String msg) {
        DiyAdLog.log("AbsDIYRewardAdLoad start load fail code = " + code + " msg = " + msg);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadFailed(adInfo, code, msg);
                }
            }
        });
    }

    protected abstract void doLoad(DiyAdLaunchParams adInfo);


}
