/*
 * Forwards a bridge context to the shared BridgeDispatcher, and the async form drops the result
 * that the sync form returns.
 */
package com.bytedance.sdk.bytebridge.web.adapter

import com.bytedance.sdk.bytebridge.base.BridgeDispatcher
import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult

object WebBridgeAdapter {


    fun dispatchSync(context: AbsBridgeContext): BridgeSyncResult {
        return BridgeDispatcher.dispatcher.dispatch(context)
    }

    fun dispatchAsync(context: AbsBridgeContext) {
        BridgeDispatcher.dispatcher.dispatch(context)
    }

}
