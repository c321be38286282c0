package com.ss.union.game.sdk.ad.opt.callback;

/**
 * The interface Ad callback.
 */
public interface AdShowCallback {
    /**
     * On shown.
     *
     * @param ecpm the ecpm
     */
    void onShown(String ecpm);

    /**
     * On show errored.
     *
     * @param code the code
     * @param msg  the msg
     */
    void onShowFailed(int code, String msg);

    /**
     * On clicked.
     */
    void onClicked();

    /**
     * On closed.
     */
    void onClosed();

}
