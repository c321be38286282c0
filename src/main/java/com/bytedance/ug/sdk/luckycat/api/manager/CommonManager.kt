/*
 * Sends typed JSON requests to a background executor and forwards incoming typed calls to one
 * registered listener. requestCommon returns before the request runs, and onCommonCall reaches
 * only the latest listener registered.
 */
package com.bytedance.ug.sdk.luckycat.api.manager

import com.bytedance.ug.sdk.luckycat.api.callback.ICommonListenerCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.common.CommonRequestRunnable
import com.alralin.nounsdk.proguard.executor.TaskExecutor

import org.json.JSONObject

object CommonManager {
    private const val TAG = "CommonManager"
    /**
     * Only one listener is kept: registering replaces the previous one, and calls arriving while
     * this is null are dropped silently.
     */
    private var commonListenerCallback: ICommonListenerCallback? = null
    fun requestCommon(type: String, data: JSONObject, callback: IRequestCommonCallback) {
        Logger.d(TAG, "requestCommon type $type data $data")
        TaskExecutor.execute(CommonRequestRunnable(type, data, callback))
    }

    fun registerCommonListener(callback: ICommonListenerCallback) {
        Logger.d(TAG, "registerCommonListener")
        commonListenerCallback = callback
    }

    fun unregisterCommonListener() {
        Logger.d(TAG, "unregisterCommonListener")
        commonListenerCallback = null
    }

    fun onCommonCall(type: String, data: JSONObject) {
        Logger.d(TAG, "onCommonCall type $type data $data")
        commonListenerCallback?.onCommonCall(type, data)
    }
}
