package com.bytedance.bytewebview.nativerender;

import android.webkit.JavascriptInterface;

/** The JS object "ttJSCore": hands the page's calls to the current bridge (none: they are dropped). */
public class WebBridgeProxy {
    private volatile WebBridge webBridge;

    public void setWebBridge(WebBridge webBridge) {
        this.webBridge = webBridge;
    }

    public WebBridge getWebBridge() {
        return webBridge;
    }

    @JavascriptInterface
    public void insertNativeTag(String json) {
        WebBridge b = webBridge;
        if (b != null) {
            b.insertNativeTag(json);
        }
    }

    @JavascriptInterface
    public void updateNativeTag(String json) {
        WebBridge b = webBridge;
        if (b != null) {
            b.updateNativeTag(json);
        }
    }

    @JavascriptInterface
    public void deleteNativeTag(String json) {
        WebBridge b = webBridge;
        if (b != null) {
            b.deleteNativeTag(json);
        }
    }

    @JavascriptInterface
    public void deleteAllNativeTag(String json) {
        WebBridge b = webBridge;
        if (b != null) {
            b.deleteAllNativeTag(json);
        }
    }

    @JavascriptInterface
    public void nativeTagAction(String json) {
        WebBridge b = webBridge;
        if (b != null) {
            b.nativeTagAction(json);
        }
    }

    @JavascriptInterface
    public void dispatchAction(String json) {
        WebBridge b = webBridge;
        if (b != null) {
            b.dispatchAction(json);
        }
    }
}
