package com.alralin.nounsdk.proguard.calendar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity;
import com.bytedance.ug.sdk.luckycat.utils.UriUtils;

public class IntentDataUtils {
    public static final String KEY_BUNDLE_URL = "bundle_url";

    private IntentDataUtils() {
    }

    public static void attachUri(Intent intent, Uri uri) {
        if (intent == null || uri == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BUNDLE_URL, uri.toString());
        putUrlParams(bundle, uri.toString());
        intent.putExtras(bundle);
    }

    public static void putUrlParams(Bundle bundle, String url) {
        if (bundle == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return;
        }
        for (String name : uri.getQueryParameterNames()) {
            if (!bundle.containsKey(name)) {
                bundle.putString(name, uri.getQueryParameter(name));
            }
        }
    }

    public static Intent buildIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String originUrl = UriUtils.getPolarisOriginUrl(uri);
        if (TextUtils.isEmpty(originUrl) || !UriUtils.isHttpUrl(originUrl)) {
            return null;
        }
        Uri realUri = Uri.parse(originUrl);
        Intent intent = new Intent(context, LuckyCatBrowserExposeActivity.class);
        intent.setData(realUri);
        attachUri(intent, realUri);
        Bundle extras = new Bundle();
        putUrlParams(extras, uri.toString());
        extras.remove("url");
        intent.putExtras(extras);
        return intent;
    }
}
