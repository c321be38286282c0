package com.alralin.nounsdk.proguard.browser;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.LuckyCatWebView;
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PageLoadReason;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.ug.sdk.luckycat.utils.UriUtils;

public class BrowserPage {
    private static final String TAG = "LuckycatBrowserPage";

    private final String url;
    private WebView webView;
    private PageStatus status = PageStatus.STATUS_NONE;
    private PageLoadReason loadReason;

    public BrowserPage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    public PageStatus getStatus() {
        return status;
    }

    public PageLoadReason getLoadReason() {
        return loadReason;
    }

    public void enqueueLoad(final PageLoadReason reason) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    enqueueLoad(reason);
                }
            });
            return;
        }
        Context context = LuckyCatConfigManager.getInstance().getContext();
        if (context == null || url == null || url.isEmpty()) {
            Logger.d(TAG, "cannot load page, url = " + url);
            status = PageStatus.STATUS_PAGE_ERROR;
            return;
        }
        loadReason = reason;
        if (webView == null) {
            webView = new LuckyCatWebView(new MutableContextWrapper(context));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            UriUtils.addLuckyCatUserAgent(webView);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String pageUrl) {
                    super.onPageFinished(view, pageUrl);
                    status = PageStatus.STATUS_PAGE_READY;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    status = PageStatus.STATUS_PAGE_ERROR;
                }
            });
        }
        status = PageStatus.STATUS_PAGE_LOADING;
        Logger.d(TAG, "load page " + url + ", reason = " + reason);
        UriUtils.loadWebViewUrl(url, webView);
    }

    public void destroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        status = PageStatus.STATUS_GONE;
    }
}
