/*
 * Passes WebView load progress and JavaScript console messages on to an optional
 * INewsClientListener, always after the DPWebChromeClient parent has handled them; a null listener
 * only skips the forwarding.
 */
package com.bytedance.sdk.dp.core.business.web.news;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.bytedance.sdk.dp.core.business.web.DPWebChromeClient;

public class NewsWebChromeClient extends DPWebChromeClient {

    private INewsClientListener mClientListener;

    public NewsWebChromeClient(INewsClientListener listener) {
        super();
        this.mClientListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mClientListener != null) {
            mClientListener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
        if (mClientListener != null) {
            mClientListener.onConsoleMessage(message);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
            return false;
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
