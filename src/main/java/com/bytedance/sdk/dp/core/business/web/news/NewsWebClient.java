/*
 * Reports page start, page finish and load failures from a WebView to an optional
 * INewsClientListener. Resource, HTTP and SSL failures all end in onError(url, code, description),
 * so the code the listener gets may be a WebView error code, an HTTP status or an SSL error
 * constant depending on the source. A null listener only skips the forwarding.
 */
package com.bytedance.sdk.dp.core.business.web.news;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.dp.core.business.web.DPWebClient;

public class NewsWebClient extends DPWebClient {

    private INewsClientListener mClientListener;

    public NewsWebClient(INewsClientListener mClientListener) {
        this.mClientListener = mClientListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mClientListener != null) {
            mClientListener.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mClientListener != null) {
            mClientListener.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mClientListener != null) {
            mClientListener.onError(failingUrl, errorCode, description);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        int errorCode;
        String description;
        String failingUrl;
        try {
            errorCode = error.getErrorCode();
            // String.valueOf turns the CharSequence into a String, giving "null" when the
            // description is null.
            description = String.valueOf(error.getDescription());
            failingUrl = request.getUrl().toString();
            onReceivedError(view, errorCode, description, failingUrl);
        } catch (Throwable e) {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (mClientListener != null) {
            // Here the code is the HTTP status, for example 404, and the description is the
            // response reason phrase.
            mClientListener.onError(request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Unlike the other callbacks, the listener is told before the parent gets the handler. The
        // code is the primary SSL error, and the description is the whole error's toString.
        if (mClientListener != null) {
            mClientListener.onError(error.getUrl(), error.getPrimaryError(), error.toString());
        }
        super.onReceivedSslError(view, handler, error);
    }
}
