package com.bytedance.ug.sdk.luckycat.impl.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.bytedance.ug.sdk.luckycat.api.base.FragmentProxy;
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener;
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.LuckycatJsBridgeHelper;
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PreCreateManager;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

public class BaseBrowserFragment extends FragmentProxy implements IViewListener {
    private static final String TAG = "BaseBrowserFragment";
    public static final String KEY_BUNDLE_URL = "bundle_url";

    protected boolean isTabMode;
    protected WebView webView;
    protected LuckycatJsBridgeHelper jsBridgeHelper;

    private String url;
    private long loadStartTime;
    private boolean webViewShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString(KEY_BUNDLE_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        webView = PreCreateManager.INSTANCE.getWebView(context);
        if (webView == null) {
            webView = new WebView(context);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                loadStartTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                if (!webViewShown) {
                    webViewShown = true;
                    onWebViewShown(SystemClock.elapsedRealtime() - loadStartTime);
                }
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        XContextProviderFactory providerFactory = new XContextProviderFactory();
        providerFactory.registerWeakHolder(Context.class, context);
        if (getActivity() != null) {
            providerFactory.registerWeakHolder(android.app.Activity.class, getActivity());
        }
        providerFactory.registerWeakHolder(WebView.class, webView);
        providerFactory.registerWeakHolder(BaseBrowserFragment.class, this);
        jsBridgeHelper = new LuckycatJsBridgeHelper(context, webView, this, providerFactory);
        mContentView = root;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadUrl();
    }

    private void loadUrl() {
        if (webView == null || TextUtils.isEmpty(url)) {
            Logger.e(TAG, "no url to load, tabMode = " + isTabMode);
            return;
        }
        Logger.d(TAG, "load url: " + url);
        loadStartTime = SystemClock.elapsedRealtime();
        jsBridgeHelper.onWebViewCreated(url);
        webView.loadUrl(url);
    }

    public void onWebViewShown(long time) {
        Logger.d(TAG, "web view shown, cost = " + time);
    }

    public void onPageVisible() {
        if (webView != null) {
            webView.onResume();
        }
        if (jsBridgeHelper != null) {
            jsBridgeHelper.onResume();
        }
    }

    public void onPageInvisible() {
        if (webView != null) {
            webView.onPause();
        }
        if (jsBridgeHelper != null) {
            jsBridgeHelper.onPause();
        }
    }

    public LuckycatJsBridgeHelper getJsBridgeHelper() {
        return jsBridgeHelper;
    }

    @Override
    public WebView getWebview() {
        return webView;
    }

    @Override
    public boolean interceptClose() {
        return false;
    }

    @Override
    public void updatePageState(boolean ready, long fcp) {
        Logger.d(TAG, "page state: ready = " + ready + ", fcp = " + fcp);
    }

    public void refreshPage() {
        if (webView != null) {
            webViewShown = false;
            webView.reload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            if (jsBridgeHelper != null) {
                jsBridgeHelper.onWebViewDestroyed(webView);
                jsBridgeHelper = null;
            }
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }
}
