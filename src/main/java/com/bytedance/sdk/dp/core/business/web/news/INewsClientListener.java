package com.bytedance.sdk.dp.core.business.web.news;

/**
 * news client observe
 */
public abstract class INewsClientListener {

    /**
     * document progress
     *
     * @param newProgress new progress
     */
    protected void onProgressChanged(int newProgress) {

    }

    /**
     * load page start
     *
     * @param url url
     */
    protected void onPageStarted(String url) {

    }

    /**
     * load page finish
     *
     * @param url url
     */
    protected void onPageFinished(String url) {

    }

    /**
     * console message
     *
     * @param message message
     */
    protected void onConsoleMessage(String message) {

    }

    /**
     * on error
     *
     * @param url         url
     * @param errorCode   error code
     * @param description error description
     */
    protected void onError(String url, int errorCode, String description) {

    }
}
