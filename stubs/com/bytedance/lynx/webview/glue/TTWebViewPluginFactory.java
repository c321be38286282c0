/* Stand-in for the TTWebView SDK (com.bytedance.lynx.webview), as native render calls it. */
package com.bytedance.lynx.webview.glue;

public interface TTWebViewPluginFactory {
    TTWebViewPlugin create(Object host);

    String name();
}
