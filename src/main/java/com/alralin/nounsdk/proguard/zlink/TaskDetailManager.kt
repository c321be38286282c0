/*
 * Fetches a task's detail by POSTing its task_key to the lucky-cat host and reports the result
 * through TaskCallback. The request runs on TaskExecutor. Every outcome is posted back to the main
 * thread through one shared main-looper Handler. A missing or empty body, unparsable JSON, a body
 * without err_no and err_tips, or err_no 0 without a data object all collapse into onFail(90002,
 * "data_empty"). A non-zero err_no is forwarded with the server's err_tips. Only a data object
 * with err_no 0 reaches onSuccess.
 */
package com.alralin.nounsdk.proguard.zlink

import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import org.json.JSONObject

// ═══════════════════════════════════════════
// 任务详情查询管理器 - 网络请求 + 回调
// ═══════════════════════════════════════════
object TaskDetailManager {
    /**
     * Bound to the main looper, so callbacks never run on the executor thread that made the
     * request.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun fetchTaskDetail(taskKey: String, callback: TaskCallback) {
        TaskExecutor.execute(
            DetailFetchRunnable(taskKey, callback)
        )
    }

    private class DetailFetchRunnable(
        private val taskKey: String,
        private val callback: TaskCallback
    ) : Runnable {

        override fun run() {
            val requestBody = JSONObject().apply {
                put("task_key", taskKey)
            }
            val netResponse = LuckyCatConfigManager.getInstance().requestPostDefault(
                20480,
                LuckyCatConfigManager.getInstance().getHost() + "/luckycat/open/v1/task/detail",
                requestBody
            )
            // A null response and an empty body are handled the same way as a malformed one.
            if (netResponse != null && netResponse.content.isNotEmpty()) {
                // A parse failure becomes null, so it falls through to the data_empty branch
                // instead of throwing on the executor.
                val response = try {
                    JSONObject(netResponse.content)
                } catch (e: Exception) {
                    null
                }
                // Both keys must be present. For example, {"err_no":0,"data":{}} has no err_tips
                // and is treated as data_empty.
                val validResponse = response?.takeIf {
                    it.has("err_no") && it.has("err_tips")
                }
                validResponse?.let { resp ->
                    val errNo = resp.optInt("err_no")
                    if (errNo == 0) {
                        // Only the nested data object is delivered, not the whole response.
                        resp.optJSONObject("data")?.let { data ->
                            handler.post(DetailSuccessRunnable(data, this))
                        } ?: run {
                            handler.post(Runnable {
                                callback.onFail(90002, "data_empty")
                            })
                        }
                    } else {
                        // Reports the server's own error number and err_tips, for example err_no 1
                        // with its tips.
                        handler.post(DetailErrorRunnable(resp, this))
                    }
                } ?: handler.post(Runnable {
                    callback.onFail(90002, "data_empty")
                })
            } else {
                handler.post(Runnable {
                    callback.onFail(90002, "data_empty")
                })
            }
        }

        /**
         * Holds the fetch runnable so it can reach that runnable's callback on the main thread.
         */
        private class DetailSuccessRunnable(
            private val res: JSONObject,
            private val fetch: DetailFetchRunnable
        ) : Runnable {
            override fun run() {
                fetch.callback.onSuccess(res)
            }
        }

        private class DetailErrorRunnable(
            private val res: JSONObject,
            private val fetch: DetailFetchRunnable
        ) : Runnable {
            /**
             * optInt and optString give 0 and an empty string if these fields do not have the
             * expected types.
             */
            override fun run() {
                fetch.callback.onFail(
                    res.optInt("err_no"),
                    res.optString("err_tips")
                )
            }
        }
    }
}
