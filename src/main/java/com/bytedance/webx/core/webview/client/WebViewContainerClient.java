package com.bytedance.webx.core.webview.client;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.webx.AbsExtension;

import java.util.List;

/** The container's WebViewClient: its extensions' "shouldInterceptRequest" listeners answer first. */
public class WebViewContainerClient extends WebViewClient implements AbsExtension.ListenerHost {
    public static final String EVENT_SHOULD_INTERCEPT_REQUEST = "shouldInterceptRequest";

    private final AbsExtension.Extendable extendable = new AbsExtension.Extendable();

    public AbsExtension.Extendable getExtendable() {
        return extendable;
    }

    @Override
    public void addListener(String event, Object listener) {
        extendable.addListener(event, listener);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        for (Object l : listeners()) {
            WebResourceResponse r = ((ListenerStub) l).shouldInterceptRequest(view, request);
            if (r != null) {
                return r;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        for (Object l : listeners()) {
            WebResourceResponse r = ((ListenerStub) l).shouldInterceptRequest(view, url);
            if (r != null) {
                return r;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    private List<Object> listeners() {
        return extendable.getListeners(EVENT_SHOULD_INTERCEPT_REQUEST);
    }

    public abstract static class ListenerStub {
        public abstract AbsExtension<?> getExtension();

        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return null;
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return null;
        }
    }
}
