package com.alralin.nounsdk.proguard.browser;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig;
import com.bytedance.ug.sdk.luckycat.impl.browser.RenderObject;
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.LuckyCatWebView;
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PageLoadReason;
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.ug.sdk.luckycat.utils.UriUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BrowserPage {
    private static final String TAG = "LuckycatBrowserPage";

    private final String url;
    private WebView webView;
    private PageStatus status = PageStatus.STATUS_NONE;
    private PageLoadReason loadReason;
    private final LoadTracker loadTracker = new LoadTracker();
    private final Map<String, View> adViews = new HashMap<>();

    public BrowserPage(String url) {
        this.url = url;
    }

    public BrowserPage(String url, WebView webView) {
        this.url = url;
        this.webView = webView;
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

    public LoadTracker getLoadTracker() {
        return loadTracker;
    }

    public boolean isAttached() {
        return webView != null && webView.isAttachedToWindow();
    }

    public int getVisibilityState() {
        return webView != null && webView.isShown() ? VISIBILITY_VISIBLE : VISIBILITY_INVISIBLE;
    }

    public void renderAd(final RenderObject renderObject, final RenderObject.RenderResultListener listener) {
        final String viewId = renderObject.getView_id();
        final String action = renderObject.getAction();
        if (!RenderObject.ACTION_SHOW.equals(action)) {
            View adView = adViews.remove(viewId);
            if (adView != null && adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            listener.result(viewId, action, RenderObject.STATUS_OK, false, 0, "");
            return;
        }
        ILuckyCatADConfig adConfig = LuckyCatConfigManager.getInstance().getAdConfig();
        final Activity activity = webView != null ? ContextUtils.getActivity(webView.getContext()) : null;
        if (adConfig == null || activity == null || !(webView.getParent() instanceof ViewGroup)) {
            listener.result(viewId, action, 0, false, -1, "page not ready for ad");
            return;
        }
        final RenderObject.Bounds bounds = renderObject.getBounds();
        final float density = activity.getResources().getDisplayMetrics().density;
        adConfig.startNativeExpressAd(activity, renderObject.getAd_rit(), (int) bounds.getWidth(), (int) bounds.getHeight(),
                new INativeExpressAdCallback() {
                    @Override
                    public void onAdRendered(View adView) {
                        if (webView == null || !(webView.getParent() instanceof ViewGroup)) {
                            listener.result(viewId, action, 0, false, -1, "page destroyed");
                            return;
                        }
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                (int) (bounds.getWidth() * density), (int) (bounds.getHeight() * density));
                        params.leftMargin = (int) (bounds.getX() * density);
                        params.topMargin = (int) (bounds.getY() * density);
                        ((ViewGroup) webView.getParent()).addView(adView, params);
                        adViews.put(viewId, adView);
                        listener.result(viewId, action, RenderObject.STATUS_OK, false, 0, "");
                    }

                    @Override
                    public void onAdRenderError(int code, String msg) {
                        listener.result(viewId, action, 0, false, code, msg != null ? msg : "");
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClosed() {
                        View adView = adViews.remove(viewId);
                        if (adView != null && adView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                    }

                    @Override
                    public void onAdLoadError(int code, String msg) {
                        listener.result(viewId, action, 0, false, code, msg != null ? msg : "");
                    }
                });
    }

    public static final int VISIBILITY_VISIBLE = 1;
    public static final int VISIBILITY_INVISIBLE = 4;

    public class LoadTracker {
        public JSONObject getPageParams() {
            JSONObject params = new JSONObject();
            try {
                params.put("url", url);
                params.put("status", status.name());
                params.put("load_reason", loadReason != null ? loadReason.name() : "");
            } catch (JSONException ignored) {
            }
            return params;
        }
    }
}
