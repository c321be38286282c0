/* Stand-in for the TTWebView SDK (com.bytedance.lynx.webview), as native render calls it: the kernel is the system WebView. */
package com.bytedance.lynx.webview;

public final class TTWebSdk {
    private TTWebSdk() {
    }

    /** Whether the TTWebView kernel runs the WebViews: here the system WebView does. */
    public static boolean isTTWebView() {
        return false;
    }
}
