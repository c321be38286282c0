package com.bytedance.sdk.dp.core.business.web.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.sdk.dp.utils.LG;

import java.lang.ref.WeakReference;

/**
 * The bridge between the SDK's H5 pages and the app. The page calls
 * {@code window.DPJSBridge.invoke(JSON.stringify({func, params, __callback_id}))} (or {@code on(...)} to listen);
 * the app answers and sends events through {@code window.DPJSBridgeCallback(message)}, a message being
 * {"__msg_type": "callback"|"event", "__callback_id", "__event_id", "__params"}.
 */
public class DPBridge implements IJsBridge {
    private static final String TAG = "DPBridge";
    public static final String JS_OBJECT = "DPJSBridge";
    private static final String JS_CALLBACK = "DPJSBridgeCallback";
    private static final String VERSION = "1.0";

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private WeakReference<WebView> mWebView;
    private IBridgeListener mListener;

    private DPBridge(WebView webView) {
        mWebView = new WeakReference<>(webView);
    }

    public static DPBridge inject(WebView webView) {
        DPBridge bridge = new DPBridge(webView);
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(bridge, JS_OBJECT);
        }
        return bridge;
    }

    public DPBridge setListener(IBridgeListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void send(final String method) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                WebView webView = mWebView != null ? mWebView.get() : null;
                if (webView == null) {
                    return;
                }
                String js = "window." + JS_CALLBACK + " && window." + JS_CALLBACK + "(" + method + ")";
                try {
                    webView.evaluateJavascript(js, null);
                } catch (Throwable e) {
                    webView.loadUrl("javascript:" + js);
                }
            }
        });
    }

    @Override
    public void sendOn(String action, Java2jsMsg msg) {
        if (msg != null) {
            send(msg.toJson("event", action).toString());
        }
    }

    @Override
    public void release() {
        WebView webView = mWebView != null ? mWebView.get() : null;
        if (webView != null) {
            try {
                webView.removeJavascriptInterface(JS_OBJECT);
            } catch (Throwable ignored) {
            }
        }
        mWebView = null;
        mListener = null;
    }

    @JavascriptInterface
    @Override
    public void invoke(String handlerName) {
        dispatch(handlerName, false);
    }

    @JavascriptInterface
    @Override
    public void on(String eventName) {
        dispatch(eventName, true);
    }

    @JavascriptInterface
    @Override
    public String version() {
        return VERSION;
    }

    private void dispatch(String json, final boolean on) {
        final Js2JavaMsg msg = Js2JavaMsg.parse(json);
        if (msg == null || msg.func == null) {
            LG.d(TAG, "bad message from the page: " + json);
            return;
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                IBridgeListener listener = mListener;
                if (listener == null) {
                    return;
                }
                if (on) {
                    listener.onJsOn(msg.func, msg);
                } else {
                    listener.onJsInvoke(msg.func, msg);
                }
            }
        });
    }
}
