/*
 * Creates a WebView for a context, with a flag requesting lazy creation.
 */
package com.bytedance.webx.precreate.api;

import android.content.Context;
import android.webkit.WebView;

/**
 * 暴露一个WebView生成的接口。
 */
public interface IWebViewFactory {
    WebView create(Context context, boolean lazy);
}
