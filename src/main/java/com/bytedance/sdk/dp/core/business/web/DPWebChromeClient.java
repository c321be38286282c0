package com.bytedance.sdk.dp.core.business.web;

import android.webkit.WebChromeClient;

/**
 * The SDK's base chrome client.
 */
public class DPWebChromeClient extends WebChromeClient {
}
