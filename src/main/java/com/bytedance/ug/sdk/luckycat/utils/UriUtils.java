/*
 * Helpers for classifying URLs and loading them into a WebView. Scheme checks recognize the app's
 * own deep-link schemes, two of them built from the app id in LuckyCatConfigManager. A lucky-cat
 * URL has such a scheme and the host "polaris". Other helpers extract or replace the encoded "url"
 * query parameter and append version tags to the user agent. The load helpers add a default
 * Referer for http(s) URLs and delegate to LoadUrlUtils.
 */
package com.bytedance.ug.sdk.luckycat.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.ug.sdk.luckycat.api.utils.Constants;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

public class UriUtils {

    public static boolean optBoolean(String param) {
        // Only the exact string "1" is true; "true", "0", empty and null are false.
        return !TextUtils.isEmpty(param) && "1".equals(param);
    }

    public static boolean isHttpUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        return uri.startsWith("http://") || uri.startsWith("https://");
    }

    public static boolean isSelfScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        } else if ("sslocal".equals(scheme)) {
            return true;
        } else if (scheme.equals("snssdk" + LuckyCatConfigManager.getInstance().getAppId())) {
            return true;
        } else if (scheme.equals("polaris" + LuckyCatConfigManager.getInstance().getAppId())) {
            return true;
        } else if ("intent".equals(scheme)) {
            return true;
        }
        return false;
    }

    public static void addLuckyCatUserAgent(WebView webView){
        if(webView == null){
            return;
        }
        String ua = webView.getSettings().getUserAgentString();
        String UA  = TextUtils.isEmpty(ua) ? "" : ua;
        // Appends to the current agent, so "X" becomes "X LuckyCatVersionName/<name>
        // LuckyCatVersionCode/<code>".
        UA += " LuckyCatVersionName/" + LuckyCatConfigManager.getInstance().getVersionName();
        UA += " LuckyCatVersionCode/" + LuckyCatConfigManager.getInstance().getVersionCode();
        webView.getSettings().setUserAgentString(UA);
    }

    public static boolean isLuckyCatUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            } else {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                if(isSelfScheme(scheme) && "polaris".equals(host)){
                    return true;
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    public static boolean isIntentUrl(String url){
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if("intent".equals(scheme) && host != null && !host.isEmpty()){
                return true;
            }
        }
        return false;
    }

    public static String getPolarisOriginUrl(Uri uri){
        if(uri == null){
            return null;
        }

        String originUrl = null;
        try {
            // getQueryParameter already decodes once, so this decodes a second time. If "url" is
            // absent or malformed, decode throws and the whole URI string is returned instead.
            originUrl = URLDecoder.decode(uri.getQueryParameter("url"));
        } catch (Exception e) {
            e.printStackTrace();
            originUrl = uri.toString();
        }
        return originUrl;
    }

    public static String replaceOriginUrl(String url, String newOriginUrl){
        if(TextUtils.isEmpty(url)){
            return url;
        }
        Uri uri = Uri.parse(url);
        Set<String> params = uri.getQueryParameterNames();
        // Rebuilds the query keeping each other parameter's first value. "url" and "fallback" both
        // get the new URL, or are dropped when it is empty. The value is encoded here and again by
        // appendQueryParameter, matching the double decode in getPolarisOriginUrl.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for(String param : params){
            if(!param.equals("url") && !param.equals("fallback")){
                builder.appendQueryParameter(param, uri.getQueryParameter(param));
            } else {
                if(!TextUtils.isEmpty(newOriginUrl)){
                    builder.appendQueryParameter(param, URLEncoder.encode(newOriginUrl));
                }
            }
        }
        return builder.build().toString();
    }

    public static void loadWebViewUrl(String url, WebView webView){
        // No explicit referrer, but http(s) URLs still get the default one.
        loadWebViewUrl(url,webView,null,true);
    }

    public static void loadWebViewUrl(String url, WebView webView,String referUrl, boolean useDefaultReferIfNull){
        if(webView == null || TextUtils.isEmpty(url)){
            return;
        }
        boolean isHttpUri = UriUtils.isHttpUrl(url);
        // The default Referer applies only to http(s) URLs given no referrer. Non-http URLs such
        // as file: or javascript: never get a Referer, even an explicit one.
        if(isHttpUri && useDefaultReferIfNull && TextUtils.isEmpty(referUrl)){
            referUrl = Constants.http_refer;
        }
        if (!isHttpUri){
            referUrl = null;
        }
        HashMap<String, String> additionalHttpHeaders = new HashMap<>();
        if(!TextUtils.isEmpty(referUrl)){
            additionalHttpHeaders.put("Referer", referUrl);
        }
        loadWebViewUrl(url, webView, additionalHttpHeaders);
    }

    public static void loadWebViewUrl(String url, WebView webView, HashMap<String, String> additionalHttpHeaders){
        if(webView == null || TextUtils.isEmpty(url)){
            return;
        }

        // An empty header map is passed on as null so LoadUrlUtils uses the plain loadUrl(url)
        // call.
        if(additionalHttpHeaders != null && !additionalHttpHeaders.isEmpty()){
            LoadUrlUtils.loadUrl(webView, url, additionalHttpHeaders);
        } else {
            LoadUrlUtils.loadUrl(webView, url, null);
        }
    }

}
