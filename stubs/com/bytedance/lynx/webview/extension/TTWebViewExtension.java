/* Stand-in for the TTWebView SDK (com.bytedance.lynx.webview), as native render calls it: on the system WebView no
 * kernel feature is there, so nothing is enabled and no platform view is laid out by the kernel. */
package com.bytedance.lynx.webview.extension;

import android.webkit.WebView;

import com.bytedance.lynx.webview.glue.IWebViewExtension;
import com.bytedance.lynx.webview.glue.TTWebViewPluginFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTWebViewExtension {
    private final WebView webView;
    private final Map<String, Boolean> features = new HashMap<>();
    private final List<TTWebViewPluginFactory> factories = new ArrayList<>();
    private final Map<Integer, Object> platformViews = new HashMap<>();
    private IWebViewExtension.PlatformViewLayersScrollListener scrollListener;

    public TTWebViewExtension(WebView webView) {
        this.webView = webView;
    }

    public boolean isFeatureSupport(String feature, int version) {
        return false;
    }

    public boolean isTTRenderEnabled(String soVersion) {
        return false;
    }

    public void enableFeature(String feature, boolean enable) {
        features.put(feature, enable);
    }

    public void addPluginFactory(TTWebViewPluginFactory factory) {
        factories.add(factory);
    }

    public void registerPlatformView(Object view, int id) {
        platformViews.put(id, view);
    }

    public void unregisterPlatformView(Object view, int id) {
        platformViews.remove(id);
    }

    public void setPlatformViewLayersScrollListener(IWebViewExtension.PlatformViewLayersScrollListener listener) {
        scrollListener = listener;
    }
}
