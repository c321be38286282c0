/*
 * Manager-level extension contract for pre-creating a given number of WebViews, synchronously or
 * asynchronously, optionally using a chosen container subclass.
 */
package com.bytedance.webx.extension.webview.precreate;

import com.bytedance.webx.IExtension;
import com.bytedance.webx.core.webview.WebViewContainer;

/**
 * 把WebView的预创建功能作为Webx的Manager扩展出来。
 */
public interface IPreCreateExtension extends IExtension.IManagerExtension {
    void initPreCreate(int count, boolean async);

    void initPreCreate(int count, boolean async, Class<? extends WebViewContainer> containerClass);
}
