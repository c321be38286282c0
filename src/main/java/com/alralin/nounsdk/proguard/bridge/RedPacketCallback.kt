/*
 * Relays a red packet flow's end status back to the page that started it. Only onEnd acts: it
 * forwards the status name, with the stored callback and WebView, to
 * ShowResultHelper.sendEndStatus. All other IRedCallback hooks are empty.
 */
package com.alralin.nounsdk.proguard.bridge

import android.webkit.WebView

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger

import java.lang.ref.WeakReference

/**
 * The method and WebView are held through WeakReference, so this callback does not keep them
 * reachable.
 */
class RedPacketCallback(
    private val methodRef: WeakReference<XCoreBridgeMethod>,
    private val callback: XBridgeMethod.Callback,
    private val webviewRef: WeakReference<WebView>
) : IRedCallback {

    override fun onOpenClick() {

    }

    override fun onEnd(status: EndStatus) {
        Logger.d("js-bridge", "luckycatRedPacketEnd: ${status.name}")
        // If either referent has been collected, the end status is dropped and the page gets no
        // answer.
        val webView  = webviewRef.get() ?: return
        val method = methodRef.get() ?: return
        ShowResultHelper.sendEndStatus(
            method, callback, webView, status.name
        )
    }

    override fun onCloseClick(type: DialogType) {

    }

    override fun onDismiss(type: DialogType) {

    }

    override fun onShow(type: DialogType) {

    }

    override fun onClick(type: DialogType, action: String) {

    }
}
