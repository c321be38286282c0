package com.bytedance.sdk.dp.core.business.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up a web view for the SDK's H5 pages: scripts and DOM storage on, zoom and hardware layers as asked.
 */
public class DPWebSettings {
    private final Context mContext;
    private boolean mSupportZoom = true;
    private boolean mHardwareAcceleration = true;

    private DPWebSettings(Context context) {
        mContext = context;
    }

    public static DPWebSettings with(Context context) {
        return new DPWebSettings(context);
    }

    public DPWebSettings setSupportZoom(boolean supportZoom) {
        mSupportZoom = supportZoom;
        return this;
    }

    public DPWebSettings enableHardwareAcceleration(boolean enable) {
        mHardwareAcceleration = enable;
        return this;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void apply(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(mSupportZoom);
        settings.setBuiltInZoomControls(mSupportZoom);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        if (mContext != null) {
            settings.setUserAgentString(settings.getUserAgentString() + " DPSDK/4.9.0.1 " + mContext.getPackageName());
        }
        if (!mHardwareAcceleration) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
