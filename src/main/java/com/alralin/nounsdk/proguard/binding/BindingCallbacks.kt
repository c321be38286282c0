/*
 * Sends the binding request to the configured host on TaskExecutor and always reports the outcome
 * on the main looper. The outcome comes with the key the caller passed in. The request body is an
 * empty JSON object, and the key is not sent.
 */
package com.alralin.nounsdk.proguard.binding

import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import org.json.JSONObject

object BindingCallbacks {
    private var mainHandler = Handler(Looper.getMainLooper())

    fun requestBinding(bindingKey:String,callback: (Boolean, String) -> Unit) {
        TaskExecutor.execute(object : Runnable {
            override fun run() {
                val req = JSONObject()
                val url = LuckyCatConfigManager.getInstance().host + "/luckycat/open/v1/callback/binding"
                val netResponse = LuckyCatConfigManager.getInstance()
                    .requestPostDefault(20480, url, req)
                if (netResponse != null && netResponse.content.isNotEmpty()) {
                    // Success needs a non-empty body that parses as JSON with err_no 0. optInt
                    // also gives 0 when err_no is absent.
                    if (runCatching { JSONObject(netResponse.content) }.getOrNull()?.optInt("err_no") == 0) {
                        mainHandler.post { callback(true, bindingKey) }
                        return
                    }
                }
                // A null response, an empty body, unparsable JSON or a non-zero err_no all end
                // here as false.
                mainHandler.post { callback(false, bindingKey) }
            }
        })
    }
}
