/* Stand-in for the TTWebView SDK (com.bytedance.lynx.webview), as native render calls it. */
package com.bytedance.lynx.webview.glue;

public interface IWebViewExtension {
    interface PlatformViewLayersScrollListener {
        void onBoundsChanged(int id, int x, int y, int width, int height);

        void onScrollChanged(int id, int x, int y);
    }
}
