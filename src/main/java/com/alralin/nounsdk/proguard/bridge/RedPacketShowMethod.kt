/*
 * Exposes a JS bridge call that asks RedManager to show a red packet for the "message_read_key"
 * sent by the page. It resolves the host BrowserPage and then the webview, and fails with
 * onFailure if either is missing. It then requires the page to be attached and visible; otherwise
 * it replies through ShowResultHelper with an end_status string. When both checks pass, the
 * outcome is left to RedPacketCallback.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.browser.BrowserPage
import java.lang.ref.WeakReference

class RedPacketShowMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")

        // The page is looked up first, so a host with neither page nor webview reports "page not
        // provided in host".
        val service = getContextProviderFactory()?.provideInstance(BrowserPage::class.java) ?: run {
            onFailure(callback, 0, "page not provided in host")
            return
        }
        val messageReadKey = params.getString("message_read_key")
        val force = params.getBoolean("force")
        val count = params.getInt("amount")

        val webview = getContextProviderFactory()
            ?.provideInstance(IViewListener::class.java)
            ?.webview ?: run {
            onFailure(callback, 0, "webview not provided in host")
            return
        }
        // The callback holds the webview only weakly, so the webview may have been collected by
        // the time a result arrives.
        val wvReference = WeakReference(webview)

        // Not-attached and invisible pages get a success reply carrying end_status, not onFailure,
        // so JS has to read end_status to tell them apart.
        if (!service.isAttached()) {
            ShowResultHelper.sendEndStatus(this, callback, webview, "FAIL_PAGE_NO_ATTACH")
            return
        }
        // any visibility state other than 1 counts as not visible
        if (service.getVisibilityState() != 1) {
            ShowResultHelper.sendEndStatus(this, callback, webview, "FAIL_PAGE_INVISIBLE")
            return
        }

        // RedPacketCallback gets weak references to this method and the webview, but a strong
        // reference to the bridge callback.
        RedManager.tryShowRedpacketByJs(
            messageReadKey,
            RedPacketCallback(WeakReference(this), callback, wvReference)
        )
    }

    override fun getName(): String {
        return "luckycatShowRedPacket"
    }
}
