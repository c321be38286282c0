package com.bytedance.webx.core.webview;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.webx.AbsExtension;
import com.bytedance.webx.IContainer;
import com.bytedance.webx.IExtension;
import com.bytedance.webx.core.webview.client.WebViewContainerClient;

import java.util.ArrayList;
import java.util.List;

/** A WebView whose client takes extensions (e.g. the offline one). */
public class WebViewContainer extends WebView implements IContainer {
    private final WebViewContainerClient extendableWebViewClient = new WebViewContainerClient();
    private final List<AbsExtension<?>> extensions = new ArrayList<>();

    public WebViewContainer(Context context) {
        super(context);
        setWebViewClient(extendableWebViewClient);
    }

    public WebViewContainerClient getExtendableWebViewClient() {
        return extendableWebViewClient;
    }

    public void addExtension(AbsExtension<? super WebViewContainer> extension) {
        extensions.add(extension);
        extension.attach(this);
    }

    @Override
    public <T extends IExtension.IContainerExtension> T castContainer(Class<T> tClass) {
        for (AbsExtension<?> e : extensions) {
            if (tClass.isInstance(e)) {
                return tClass.cast(e);
            }
        }
        return null;
    }

    @Override
    public void destroy() {
        for (AbsExtension<?> e : extensions) {
            e.onDestroyExtendable();
        }
        super.destroy();
    }
}
