/*
 * Loads a URL or script into a WebView through an implementation chosen once by API level. On API
 * 19 and later, "javascript:" URLs run through evaluateJavascript. Anything else, or a failed
 * evaluation, falls back to loadUrl; earlier versions always use loadUrl. Headers are sent only
 * when the map is non-empty, and exceptions from loading are swallowed. loadLocal and loadData
 * bypass this path and call the WebView directly.
 */
package com.bytedance.ug.sdk.luckycat.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

import java.util.Map;

public class LoadUrlUtils {

    static BaseImpl IMPL;

    static {
        // Chosen once when the class loads; the KitKat variant is needed because
        // evaluateJavascript exists only from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IMPL = new KitKatImpl();
        } else {
            IMPL = new BaseImpl();
        }
    }

    private static class BaseImpl {
        public void loadUrl(WebView webView, String url, Map<String,String> header) {
            if (webView == null) {
                return;
            }
            try {
                if (header == null || header.isEmpty()) {
                    webView.loadUrl(url);
                } else {
                    webView.loadUrl(url, header);
                }
            } catch (Throwable e) {
                // 忽略加载异常
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static class KitKatImpl extends BaseImpl {
        @Override
        public void loadUrl(WebView webView, String url, Map<String,String> header) {
            if (webView == null) {
                return;
            }
            boolean isOk = false;
            // A null url skips evaluation and goes straight to loadUrl.
            if (url != null && url.startsWith("javascript:")) {
                try {
                    webView.evaluateJavascript(url, null);
                    // Set only after evaluateJavascript returns, so a throw falls through to
                    // loadUrl with the same string.
                    isOk = true;
                } catch (Throwable t) {
                    // 执行失败时回退到loadUrl
                }
            }
            if (!isOk) {
                try {
                    if (header == null || header.isEmpty()) {
                        webView.loadUrl(url);
                    } else {
                        webView.loadUrl(url, header);
                    }
                }
                catch (Throwable t){
                    // 忽略加载异常
                }
            }
        }
    }

    public static void loadUrl(WebView webView, String url, Map<String,String> header) {
        IMPL.loadUrl(webView, url, header);
    }

    public static void loadLocal(WebView webView, String localPath) {
        String url = "file:///" + localPath;
        webView.loadUrl(url);
    }

    public static void loadData(WebView mWebView, String data) {
        // Loads the string as UTF-8 HTML with empty base and history URLs.
        mWebView.loadDataWithBaseURL("", data, "text/html", "utf-8", "");
    }
}
