/*
 * Plugin factory for the WebView extension that creates a new PlatformView for each provider. Each
 * one is handed the same NativeViewLayout given at construction, so every created view works on
 * that one layout.
 */
package com.bytedance.bytewebview.nativerender.core;

import com.bytedance.bytewebview.nativerender.core.view.NativeViewLayout;
import com.bytedance.bytewebview.nativerender.core.view.PlatformView;
import com.bytedance.lynx.webview.glue.TTWebViewPlugin;
import com.bytedance.lynx.webview.glue.TTWebViewPluginFactory;

public class PlatformViewFactory implements TTWebViewPluginFactory {

    public NativeViewLayout mNativeViewLayout;

    public PlatformViewFactory(NativeViewLayout nativeViewLayout) {
        super();
        this.mNativeViewLayout = nativeViewLayout;
    }

    @Override
    public TTWebViewPlugin create(Object providerFactory) {
        PlatformView platformView = new PlatformView(providerFactory);
        platformView.setNativeViewLayout(mNativeViewLayout);
        return platformView;
    }

    @Override
    public String name() {
        // The fixed name the factory reports to the plugin host through name().
        return "mixrender";
    }
}
