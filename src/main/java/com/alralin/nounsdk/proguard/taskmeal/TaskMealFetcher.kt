/*
 * Fetches the task-meal status off the main thread with TaskExecutor and posts the outcome to a
 * main-looper handler. The result is either onStatus with the server's status string or onError
 * with a code and message.
 */
package com.alralin.nounsdk.proguard.taskmeal

import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import org.json.JSONException
import org.json.JSONObject

object TaskMealFetcher {
    /**
     * Bound to the main looper, so every callback runs on the main thread whichever executor
     * thread made the request.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    fun requestStatus(callback: TaskStatusCallback) {
        TaskExecutor.execute(Runnable {
            // Build URL and make request
            val baseUrl = "${LuckyCatConfigManager.getInstance().host}/luckycat/open/v1/task/meal/page"
            val response = LuckyCatConfigManager.getInstance().requestGetDefault(20480, baseUrl)

            // Parse response; only accept bodies that carry both err_no and err_tips
            val jsonObject = response
                ?.takeIf { it.content.isNotEmpty() }
                ?.let { try { JSONObject(it.content) } catch (e: JSONException) { null } }
                ?.takeIf { it.has("err_no") && it.has("err_tips") }

            // A null response, empty body, unparsable JSON or missing err_no/err_tips all collapse
            // into -1 "unknown".
            if (jsonObject == null) {
                handler.post { callback.onError(-1, "unknown") }
                return@Runnable
            }

            // Handle response
            val errorCode = jsonObject.optInt("err_no")
            val errorMsg = jsonObject.optString("err_tips")

            // An err_no of 0 means success; any other value is passed to the caller unchanged,
            // together with err_tips.
            if (errorCode == 0) {
                val data = jsonObject.optJSONObject("data")
                if (data != null) {
                    // optString returns "" when status is absent, and that value is still
                    // delivered through onStatus.
                    val status = data.optString("status")
                    handler.post { callback.onStatus(status) }
                } else {
                    handler.post { callback.onError(-2, "data empty") }
                }
            } else {
                handler.post { callback.onError(errorCode, errorMsg) }
            }
        })
    }
}
