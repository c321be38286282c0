/*
 * A JsSender that passes its WebView, its fixed target name and each payload to
 * WebViewJsUtil.sendResponse. NativeTagBridge creates one per reply and supplies the callback id
 * as the target name.
 */
package com.bytedance.bytewebview.nativerender.core.webbridge;

import android.webkit.WebView;

import com.bytedance.bytewebview.nativerender.component.video.util.WebViewJsUtil;

import org.json.JSONObject;

public class WebViewJsSender implements JsSender {
    public static final String BRIDGE_NAME = "window.NativeComponentsBridge";

    public final WebView webView;
    public final String bridgeName;

    public WebViewJsSender(WebView webView, String bridgeName) {
        this.webView = webView;
        this.bridgeName = bridgeName;
    }

    @Override
    public void send(JSONObject json) {
        WebViewJsUtil.sendResponse(webView, bridgeName, json);
    }
}
