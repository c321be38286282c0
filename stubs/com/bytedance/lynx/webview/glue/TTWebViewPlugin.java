/* Stand-in for the TTWebView SDK (com.bytedance.lynx.webview), as native render calls it. */
package com.bytedance.lynx.webview.glue;

import android.os.Bundle;

/** A kernel plug-in (a platform view the kernel lays out). */
public abstract class TTWebViewPlugin {
    private final Object host;

    public TTWebViewPlugin(Object host) {
        this.host = host;
    }

    public Object query(String key) {
        return get(key);
    }

    public abstract Object get(String key);

    public boolean execute(String command, Bundle args) {
        return false;
    }
}
