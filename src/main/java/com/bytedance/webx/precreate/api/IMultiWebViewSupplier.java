/*
 * Keyed registry of pre-created WebViews: each key is registered with its pre-creation info, then
 * WebViews are fetched, resized or removed per key.
 */
package com.bytedance.webx.precreate.api;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.webx.precreate.model.PreCreateInfo;

/**
 * 允许注册多个WebView，并按照Key进行区分
 */
public interface IMultiWebViewSupplier {
    boolean remove(String key, WebView webView, boolean destroy);

    void resize(String key, int size);

    /**
     * Returns a supplier, so registration calls can be chained.
     */
    IMultiWebViewSupplier registerMonitorCallback(IPreCreateMonitor monitor);

    /**
     * 注册Key与WebView
     * @param key  注册的WebView的唯一标识Key
     * @param preCreateInfo  WebView的预创建信息
     */
    IMultiWebViewSupplier registerWebView(String key, PreCreateInfo preCreateInfo);


    WebView get(Context context, String key);
    WebView fetchCachedWebView(String key, final int limit);
}
