/*
 * Connects a WebView page and native code in both directions. registerJsHandler enables JavaScript
 * and exposes a receiver whose postMessage parses the page's JSON into a JSBridgeModel and
 * forwards it to the listener. injectJsByModel goes the other way: it serialises a model and runs
 * it in the page as a window.postMessage call. The page-side interface name comes from the
 * constructor and falls back to WebViewJavascriptBridge when none or an empty one is given.
 */
package com.ss.union.game.sdk.common.webview.jsbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class LGJsBridge {
    private static final String TAG = "LGJsBridge";
    private static final String DEFAULT_BRIDGE_INTERFACE_NAME = "WebViewJavascriptBridge";
    private String jsInterfaceName;

    public LGJsBridge() {

    }

    public LGJsBridge(String jsInterfaceName) {
        this.jsInterfaceName = jsInterfaceName;
    }

    //注册Js处理接收事件
    public void registerJsHandler(final WebView webView, final JsInvokeNativeListener jsInvokeNativeListener) {
        if (webView == null) {
            print("webView is null...");
            return;
        }
        // A fresh receiver is created on each call. A null listener still gets registered, but its
        // messages are then parsed and discarded.
        JsMessageReceiver jsMessageReceiver = new JsMessageReceiver(jsInvokeNativeListener);
        openJsEnabled(webView);
        // Page script reaches the receiver as window.<name>.postMessage(json). WebView exposes a
        // newly added interface only after the next page load, so register before loading the
        // page.
        webView.addJavascriptInterface(jsMessageReceiver, getJsInterfaceName());
    }

    public void injectJsByModel(WebView webView, JSBridgeModel jsBridgeModel) {
        String templateJs = getTemplateJs(jsBridgeModel);
        print("templateJs = " + templateJs);
        injectJs(webView, templateJs);
    }

    public void injectJs(WebView webView, String js) {
        if (webView == null) {
            print("webView is null...");
            return;
        }
        // The javascript: scheme runs the script inside the currently loaded page instead of
        // navigating away.
        webView.loadUrl("javascript:" + js);
    }

    //开启 WebView 的 JavaScript 支持
    private void openJsEnabled(final WebView webView) {
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            try {
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            print("settings is null");
        }
    }

    private String getJsInterfaceName() {
        // A null or empty name falls back to the default, making the page-side object
        // WebViewJavascriptBridge.
        return TextUtils.isEmpty(jsInterfaceName) ? DEFAULT_BRIDGE_INTERFACE_NAME : jsInterfaceName;
    }

    //获取注入Js的代码：使用Js端的message事件
    private String getTemplateJs(JSBridgeModel jsBridgeModel) {
        // The model's JSON is inlined as an object literal and then stringified, so the page's
        // message listener receives a string. The targetOrigin location.origin limits delivery to
        // the page's own origin. Example: a model with type "close" and no payload or requestId
        // gives window.postMessage(JSON.stringify({"type":"close","__isBridgeEvent__":true}),
        // location.origin);
        return "window.postMessage(" +
                "JSON.stringify(" +
                jsBridgeModel.toJson() +
                ")," +
                " location.origin" +
                ");";
    }

    private static void print(String log) {
        LogUtils.log(TAG, log);
    }

    private static class JsMessageReceiver {
        private JsInvokeNativeListener listener;

        public JsMessageReceiver(JsInvokeNativeListener listener) {
            this.listener = listener;
        }

        /**
         * Only methods carrying this annotation can be called from page script.
         */
        @JavascriptInterface
        public void postMessage(final String json) {
            print("postMessage json = " + json);
            final JSBridgeModel jsBridgeModel = new JSBridgeModel();
            jsBridgeModel.parseWebJson(json);
            // Messages without a type, including ones whose JSON failed to parse, are dropped
            // before reaching the listener.
            if (TextUtils.isEmpty(jsBridgeModel.type)) {
                print("jsBridgeModel.type is null...");
                return;
            }
            if (listener != null) {
                // WebView calls @JavascriptInterface methods on a background thread, so the
                // listener call is handed to MainThreadExecutor.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onJsMessage(jsBridgeModel);
                    }
                });
            }
        }
    }
}
