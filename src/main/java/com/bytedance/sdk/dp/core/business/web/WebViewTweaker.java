package com.bytedance.sdk.dp.core.business.web;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Stops what a web view plays when its page goes, and frees it.
 */
public class WebViewTweaker {

    public static void tweakPauseIfFinishing(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            webView.onPause();
        }
    }

    public static void clearWebviewOnDestroy(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        } catch (Throwable ignored) {
        }
    }
}
