/*
 * Keeps a map from task keys to rit entries, persisted under "sp_rit_map_v2", and answers rit-id
 * lookups from it. saveRitMap merges entries with a non-blank id into the in-memory JSONObject and
 * writes it back, and clearRitMap empties and persists it. fetchRitId returns a cached id through
 * the callback or falls back to an asynchronous RitIdTask. getRitId returns the cached id or an
 * empty string and never makes a request.
 */
package com.alralin.nounsdk.proguard.adcontrol

import com.bytedance.ug.sdk.luckycat.api.callback.ITaskInfoCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.SharePrefHelper
import com.alralin.nounsdk.proguard.common.RitIdTask
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import org.json.JSONObject

/**
 * RitMap 存储与访问。
 *
 * 保存任务 Key 到 RitId 的映射表，本地没有可用配置时通过请求获取 RitId。
 */
object RitMapStore {
    /**
     * Loaded once when the object is first used; every method then reads and mutates this single
     * instance.
     */
    private val ritMap: JSONObject = SharePrefHelper.getInstance().getPref("sp_rit_map_v2", JSONObject())

    /**
     * 保存 rit_map 中 id 非空的配置
     */
    fun saveRitMap(data: JSONObject) {
        // Entries are merged, not replaced: keys absent from the new rit_map keep their old
        // values, and an entry with a blank id is skipped rather than removing the stored one.
        // Without a rit_map nothing is persisted.
        data.optJSONObject("rit_map")?.let { map ->
            val keys = map.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                map.optJSONObject(key)
                    ?.takeIf { it.optString("id").isNotBlank() }
                    ?.let {
                        ritMap.put(key, it)
                    }
            }
            SharePrefHelper.getInstance().setPref("sp_rit_map_v2", ritMap)
        }
    }

    fun clearRitMap() {
        val keys = ritMap.keys()
        while (keys.hasNext()) {
            keys.next()
            // 通过迭代器删除，避免遍历时修改映射表
            keys.remove()
        }
        SharePrefHelper.getInstance().setPref("sp_rit_map_v2", ritMap)
    }

    fun fetchRitId(
        taskKey: String,
        callback: ITaskInfoCallback
    ) {
        ritMap.optJSONObject(taskKey)?.takeIf { it.optString("id").isNotBlank() }?.let {
            // A mediation entry is used only while the ad config has mediation on. Otherwise the
            // lookup falls through to a request, as if nothing were cached.
            if (!it.optBoolean("is_mediation", false) || LuckyCatConfigManager.getInstance()
                    .getAdConfig().useMediation()
            ) {
                callback.onSuccess(it.optString("id"))
                return
            }
        }

        TaskExecutor.execute(RitIdTask(taskKey, RitIdCallbackWrapper(callback)))
    }

    fun getRitId(taskKey: String): String {
        ritMap.optJSONObject(taskKey)?.takeIf { it.optString("id").isNotBlank() }?.let {
            if (!it.optBoolean("is_mediation", false) || LuckyCatConfigManager.getInstance()
                    .getAdConfig().useMediation()
            ) {
                return it.optString("id")
            }
        }
        // An empty string means either no usable entry or a mediation entry while mediation is
        // off.
        return ""
    }

    /**
     * Passes success through unchanged; on failure it logs and prefixes the message before passing
     * it on.
     */
    private class RitIdCallbackWrapper(private val callback: ITaskInfoCallback) : ITaskInfoCallback {
        override fun onSuccess(ritId: String) {
            callback.onSuccess(ritId)
        }

        override fun onFailed(errorCode: Int, errorMsg: String?) {
            Logger.e("PostTaskInfoRequest onFailed $errorCode $errorMsg")
            callback.onFailed(errorCode, "post task info error:$errorMsg")
        }
    }

}
