/*
 * Fetches the popup list for a scene and reports a message key as read, running each request on
 * TaskExecutor and handing the outcome to a Callback. Both requests target paths on the host given
 * by LuckyCatConfigManager: the list is a GET with a scene query parameter, and the read report is
 * a JSON POST. The first popup entry becomes a PushEntity, and an empty list yields
 * onSuccess(null). All results and errors are posted through mainHandler, so callbacks run on the
 * main looper.
 */
package com.alralin.nounsdk.proguard.ce

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import org.json.JSONObject

object PopupManager {
    /**
     * Shared by both tasks so each Callback method runs on the main thread, whatever thread
     * TaskExecutor uses.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns at once; the result arrives later through callback.
     */
    fun loadPopupList(scene: String, callback: Callback<PushEntity>) {
        TaskExecutor.execute(PopupListTask(scene, callback))
    }

    fun markAsRead(key: String, callback: Callback<Any?>) {
        TaskExecutor.execute(MessageReadTask(key, callback))
    }

    private class PopupListTask(private val scene: String, private val callback: Callback<PushEntity>) : Runnable {
        override fun run() {
            try {
                // The path is appended to the configured host by plain string concatenation before
                // Uri parsing.
                val urlBuilder = Uri.parse(LuckyCatConfigManager.getInstance().host + "/luckycat/open/v1/message/list").buildUpon()
                urlBuilder.appendQueryParameter("scene", scene)
                val response = LuckyCatConfigManager.getInstance().requestGetByUrl(urlBuilder.toString(), null)
                // A missing, failed or blank response maps to 90001 before any JSON parsing is
                // attempted.
                if (response == null || !response.isSuccess || response.content.isBlank()) {
                    mainHandler.post { callback.onError(90001, "") }
                    return
                }
                // A malformed body throws here and ends in the catch as 90003.
                val json = JSONObject(response.content)
                val data = json.optJSONObject("data")
                if (data == null) {
                    mainHandler.post { callback.onError(90001, "") }
                    return
                }
                val popLists = data.optJSONArray("popup_list")
                // An absent or empty list counts as success, not error: the caller receives
                // onSuccess(null).
                if (popLists == null || popLists.length() <= 0) {
                    mainHandler.post(PopupEmptyTask(data, this))
                    return
                }
                // Only the first entry is used. The cast throws if that entry is not an object,
                // which leads to 90003.
                val popupItem = popLists.get(0) as JSONObject
                val key = popupItem.optString("key")
                // The item's key becomes PushEntity.type. The other fields come from the nested
                // info object, and optInt and optString return defaults for absent fields.
                val pushEntity = PushEntity(
                    key,
                    popupItem.optJSONObject("info").optInt("delay"),
                    popupItem.optJSONObject("info").optInt("show_time"),
                    popupItem.optJSONObject("info").optString("title"),
                    popupItem.optJSONObject("info").optString("content"),
                    popupItem.optJSONObject("info").optString("btn"),
                    popupItem.optJSONObject("info").optString("schema"),
                    popupItem.optJSONObject("info").optString("icon_url")
                )
                mainHandler.post(PopupShowTask(pushEntity, data, this))
            } catch (e: Throwable) {
                // Catches Throwable, so any failure while building the URL, requesting or parsing
                // is reported as 90003.
                mainHandler.post { callback.onError(90003, "") }
            }
        }

        // 内部类的作用是：处理有数据的情况
        private class PopupShowTask(
            private val entity: PushEntity,
            private val data: JSONObject,
            private val listTask: PopupListTask
        ) : Runnable {
            override fun run() {
                // Runs on the main looper and reaches the caller's callback through the enclosing
                // list task.
                listTask.callback.onSuccess(entity)
            }
        }

        // 内部类的作用是：处理无数据的情况
        private class PopupEmptyTask(
            private val data: JSONObject,
            private val listTask: PopupListTask
        ) : Runnable {
            override fun run() {
                listTask.callback.onSuccess(null)
            }
        }
    }

    private class MessageReadTask(private val key: String, private val callback: Callback<Any?>) : Runnable {
        override fun run() {
            val jsonData = JSONObject().apply {
                put("key", key)
            }
            // Sends {"key": key} as the request body.
            val response = LuckyCatConfigManager.getInstance().requestPostDefault(20480, LuckyCatConfigManager.getInstance().host + "/luckycat/open/v1/message/read", jsonData)
            // A null or empty response maps to 90001.
            if (response != null && response.content.isNotEmpty()) {
                // An unparseable body becomes null instead of throwing, so it falls through to
                // 90003, as does a body without data.
                val json = try { JSONObject(response.content) } catch (e: Exception) { null }
                val root = json?.takeIf { it.has("data") }
                if (root != null) {
                    val data = root.optJSONObject("data")
                    // A missing data object or a missing success field counts as failure.
                    val success = data?.optBoolean("success") ?: false
                    if (success) {
                        mainHandler.post { callback.onSuccess(null) }
                    } else {
                        mainHandler.post { callback.onError(90003, "") }
                    }
                } else {
                    mainHandler.post { callback.onError(90003, "") }
                }
            } else {
                mainHandler.post { callback.onError(90001, "") }
            }
        }
    }

    /**
     * PopupManager invokes both methods on the main thread.
     */
    interface Callback<T> {
        fun onSuccess(data: T?)
        fun onError(code: Int, message: String)
    }
}
