/*
 * Fetches the red-packet popup list from the configured host and reports a message key as read,
 * each as a Runnable handed to TaskExecutor. PopupListTask issues a GET, picks one popup entry and
 * delivers a RedPopupModel to the DataCallback. Every result is posted through a main-looper
 * Handler, so the callback runs on the main thread whatever thread the task ran on.
 * ReadMessageTask POSTs the key and only logs the outcome; it has no callback.
 */
package com.alralin.nounsdk.proguard.callback

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import com.alralin.nounsdk.proguard.model2.RedPopupModel
import com.alralin.nounsdk.proguard.redpacket.MonitorReporter
import org.json.JSONObject

object PopupApi {
    private const val TAG = "RedPopupApi"

    /**
     * Bound to the main looper so that each callback.onResult below is queued on the main thread,
     * not run on the task's thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns at once; the model arrives later. The task writes "scene" into this same map, so the
     * caller sees the change.
     */
    fun fetchPopupList(urlParams: MutableMap<String, String>, callback: DataCallback) {
        TaskExecutor.execute(PopupListTask(urlParams, callback))
    }

    /**
     * Nothing is returned to the caller; the only trace of the server's answer is a debug log
     * line.
     */
    fun markMessageRead(urlParams: Map<String, String>, key: String) {
        TaskExecutor.execute(ReadMessageTask(key, urlParams))
    }

    private class PopupListTask(
        private val urlParams: MutableMap<String, String>,
        private val callback: DataCallback
    ) : Runnable {
        override fun run() {
            val list: List<JSONObject>
            // Overwrites any "scene" the caller already put in the map.
            urlParams["scene"] = "taskSDK"
            val response = LuckyCatConfigManager.getInstance().requestGetDefault(
                20480,
                UrlUtils.appendParams(
                    LuckyCatConfigManager.getInstance().host + "/reward/customer/popup/list",
                    urlParams
                )
            )
            // Only a non-empty body that carries both "code" and "message" is taken as an answer
            val resp = response?.takeIf { it.content.isNotEmpty() }
                ?.let { runCatching { JSONObject(it.content) }.getOrNull() }
                ?.takeIf { it.has("code") && it.has("message") }
            var isPopup = false
            // Null here covers no response, an empty body, unparseable JSON, or JSON lacking
            // "code" or "message"; all of these post a model with code 90002 and report -1.
            if (resp == null) {
                mainHandler.post {
                    callback.onResult(RedPopupModel(90002))
                }
                MonitorReporter.reportPopupResult(-1, "unknown")
                return
            }

            val reqCode = ResponseUtils.getIntErrorCode(resp)
            ResponseUtils.getMessage(resp)
            val result: JSONObject? = resp.optJSONObject("data")
            // A non-zero server code is passed through unchanged as the model's code, and no popup
            // data is read.
            if (reqCode != 0) {
                mainHandler.post {
                    callback.onResult(RedPopupModel(reqCode))
                }
                MonitorReporter.reportPopupResult(-1, "unknown")
                return
            }
            var obj: JSONObject? = null
            if (result != null) {
                val jsonArray = result.optJSONArray("popup_list")
                if (jsonArray != null) {
                    // Example: entry types ["newUserRedpack", "x", "newUserRedpack"] keep entries
                    // 0 and 2, and entry 2 becomes obj.
                    list = (0 until jsonArray.length()).map {
                        jsonArray.get(it) as JSONObject
                    }.filter { it.optString("type") == "newUserRedpack" }

                    // The last matching entry wins
                    if (list.isNotEmpty()) {
                        obj = list.last()
                    }
                }
            }
            var info: JSONObject? = null
            // The entry's "info" field holds JSON as a string, so it is parsed a second time here.
            if (obj != null) {
                var pop: JSONObject?
                info = JSONObject(obj.optString("info"))
                var tip = ""
                var taskKey = ""
                val task: Int
                if (info.also { pop = it } != null) {
                    // optBoolean gives false when "is_pop" is missing.
                    isPopup = pop!!.optBoolean("is_pop")
                    // Inverted: is_post_login true gives isPostLogin false, and a missing key
                    // gives true.
                    val isPostLogin = !pop!!.optBoolean("is_post_login")
                    val isRetain = pop!!.optBoolean("is_retain")
                    tip = pop!!.optString("retain_tag") ?: ""
                    taskKey = pop!!.optString("key") ?: ""
                    // optInt gives 0 when "task_strategy_type" is missing.
                    task = pop!!.optInt("task_strategy_type")
                    val pop2 = pop!!.optJSONObject("pop")
                    val content =
                        pop2?.optInt("amount", 8) ?: 8
                    val title = pop2?.optString("display_title") ?: ""
                    val unit = pop2?.optString("display_unit") ?: ""
                    val tag = pop2?.optString("display_tag") ?: ""
                    val openIcon = pop2?.optString("display_open_icon_url") ?: ""
                    val btn = pop2?.optString("display_btn") ?: ""
                    mainHandler.post {
                        callback.onResult(
                            RedPopupModel(
                                reqCode,
                                isPopup,
                                content,
                                isPostLogin,
                                title,
                                unit,
                                tag,
                                openIcon,
                                taskKey,
                                isRetain,
                                tip,
                                btn,
                                task
                            )
                        )
                    }
                    // Because of this return, the plain model and the 0 report below are used only
                    // when no matching entry is found.
                    return
                }
            }
            // Reached when "data", "popup_list" or a matching entry is missing; isPopup is still
            // false and reqCode is 0 here.
            mainHandler.post {
                callback.onResult(RedPopupModel(reqCode, isPopup))
            }
            MonitorReporter.reportPopupResult(0, "")
        }
    }

    private class ReadMessageTask(
        private val key: String,
        private val urlParams: Map<String, String>
    ) : Runnable {
        override fun run() {
            val body = JSONObject()
            body.put("key", key)
            // The body is {"key": key}, sent to the message-read path with urlParams added to the
            // URL.
            val resp = LuckyCatConfigManager.getInstance().requestPostDefault(
                20480,
                UrlUtils.appendParams(
                    LuckyCatConfigManager.getInstance().host + "/luckycat/open/v1/message/read",
                    urlParams
                ),
                body
            )
            if (resp == null || resp.content.isEmpty()) {
                return
            }
            val jsonObject = runCatching { JSONObject(resp.content) }.getOrNull() ?: return
            // The whole reply is kept only if it has a "data" key. The logged flag then falls back
            // to false when "data" is not an object or has no "success".
            val data = jsonObject.let {
                if (it.has("data")) jsonObject else null
            }

            if (data != null) {
                val datas = data.optJSONObject("data")
                Logger.d(TAG, "popup report success? ${datas?.optBoolean("success") ?: false}")
            }
        }
    }
}
