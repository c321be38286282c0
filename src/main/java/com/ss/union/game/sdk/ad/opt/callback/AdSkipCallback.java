package com.ss.union.game.sdk.ad.opt.callback;

/**
 * The interface Advideo skip callback.
 */
public interface AdSkipCallback extends AdShowCallback {

    /**
     * On skipped.
     */
    void onSkipped();
}
