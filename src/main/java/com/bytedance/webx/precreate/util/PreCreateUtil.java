package com.bytedance.webx.precreate.util;

import android.webkit.WebView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class PreCreateUtil {
    private static final Set<WebView> PRE_CREATED = Collections.newSetFromMap(new WeakHashMap<WebView, Boolean>());

    private PreCreateUtil() {
    }

    public static void markPreCreate(WebView webView) {
        synchronized (PRE_CREATED) {
            PRE_CREATED.add(webView);
        }
    }

    public static boolean isPreCreate(WebView webView) {
        synchronized (PRE_CREATED) {
            return webView != null && PRE_CREATED.contains(webView);
        }
    }
}
