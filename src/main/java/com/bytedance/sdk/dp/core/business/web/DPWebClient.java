package com.bytedance.sdk.dp.core.business.web;

import android.webkit.WebViewClient;

/**
 * The SDK's base web client; pages load in the view they were opened in.
 */
public class DPWebClient extends WebViewClient {
}
