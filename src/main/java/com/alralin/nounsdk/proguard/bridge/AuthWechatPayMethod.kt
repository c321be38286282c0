/*
 * Exposes a bridge call named "authWechatPay" that gets a Context from the host, looks up the
 * AuthHandler service and passes it an AuthRequest along with a callback wrapper. The wrapper
 * reports the result back through this method. On success it sends a map with accessToken and
 * openId, and on error it forwards the code and message through onFailure. Both the method and the
 * bridge callback are held only through soft references, so if either has been cleared when the
 * result arrives, nothing is reported.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.auth.AuthDataWx
import com.alralin.nounsdk.proguard.auth.AuthHandler
import com.alralin.nounsdk.proguard.auth.AuthRequest
import java.lang.ref.SoftReference

/**
 * 授权，可获取access_token和openId
 */
class AuthWechatPayMethod : XCoreBridgeMethod() {

    companion object {}

    override fun getName(): String = "authWechatPay"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("WXAuth", "$name called with params $params")
        // Authorization starts only when the host supplies a Context, and the return inside the
        // block keeps the failure below from also being sent.
        contextProviderFactory?.provideInstance(Context::class.java)?.let {context ->
            ServiceManager.getInstance().getService(AuthHandler::class.java).authorize(
                AuthRequest(context, name, true),
                AuthCallback(SoftReference(this), SoftReference(callback))
            )
            return
        }
        // Reached when there is no context provider or it yields null, and reported with code 0.
        onFailure(callback, 0, "context not provided in host")
    }

    /**
     * The interface is written with its full package because this nested class has the same simple
     * name AuthCallback.
     */
    private class AuthCallback(
        private val methodRef: SoftReference<AuthWechatPayMethod>,
        private val callbackRef: SoftReference<XBridgeMethod.Callback>
    ) : com.alralin.nounsdk.proguard.auth.AuthCallback<AuthDataWx> {
        override fun onSuccess(data: AuthDataWx) {
            val callback = callbackRef.get() ?: return
            // openId comes from the data's id field, and linkedMapOf keeps the keys in the order
            // accessToken, then openId.
            methodRef.get()?.onSuccess(
                callback, linkedMapOf<String, Any>(
                    "accessToken" to data.accessToken,
                    "openId" to data.id
                )
            )
        }

        override fun onError(code: Int, msg: String) {
            val callback = callbackRef.get() ?: return
            methodRef.get()?.onFailure(callback, code, msg)
        }
    }
}
