/*
 * Serves WebView resource requests from FalconManager when it has a response for them. When its
 * container is created, the outer extension binds the nested extension to that container's web
 * view client. The nested extension then registers a listener for shouldInterceptRequest, whose
 * request overload reduces to the URL overload.
 */
package com.bytedance.webx.extension.webview.offline

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.webx.AbsExtension
import com.bytedance.webx.core.webview.WebViewContainer
import com.bytedance.webx.core.webview.client.WebViewContainerClient
import com.bytedance.webx.offline.FalconManager

class OfflineExtension : AbsExtension<WebViewContainer>(), IOfflineExtension {

    val offlineExtension: RealOfflineExtension = RealOfflineExtension()

    override fun onCreateExtendable(createHelper: CreateHelper?) {
        // A null helper throws here, so creation needs one.
        with(createHelper!!) {
            val webViewClient = extendable.extendableWebViewClient
            bindExtension(webViewClient, offlineExtension)
        }
    }

    class RealOfflineExtension : AbsExtension<WebViewContainerClient>(), IOfflineExtension {

        val mListener = object : WebViewContainerClient.ListenerStub() {
            override fun getExtension(): AbsExtension<*> {
                return this@RealOfflineExtension
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                // Passes only the URL string, so both overloads share one lookup; a null request
                // gives a null URL.
                return shouldInterceptRequest(view, request?.url?.toString())
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                val response = FalconManager.getInstance().shouldInterceptRequest(view, url)
                return when (response) {
                    // With no offline response, the stub's default handling decides.
                    null -> super.shouldInterceptRequest(view, url)
                    else -> response
                }
            }

        }

        override fun onCreateExtendable(createHelper: CreateHelper?) {
            register("shouldInterceptRequest", mListener)
        }
    }
}
