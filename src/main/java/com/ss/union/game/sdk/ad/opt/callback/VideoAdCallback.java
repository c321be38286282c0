package com.ss.union.game.sdk.ad.opt.callback;

/**
 * The interface Ad video callback.
 */
public interface VideoAdCallback extends AdShowCallback {

    /**
     * On reward completed.
     */
    void onRewardCompleted();

    /**
     * On reward abandoned
     */
    void onAdAbandoned();
}
