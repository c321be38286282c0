package com.bytedance.bytewebview.nativerender;

import android.webkit.JavascriptInterface;

/** The JS object "ttGlobalConfig": whether native tags render in the browser. */
public class WebGlobalConfigProxy {
    private volatile RenderInBrowserConfig renderConfig;

    public void setRenderConfig(RenderInBrowserConfig renderConfig) {
        this.renderConfig = renderConfig;
    }

    @JavascriptInterface
    public boolean isRenderInBrowser() {
        RenderInBrowserConfig c = renderConfig;
        return c != null && c.isRenderInBrowser();
    }
}
