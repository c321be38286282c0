/*
 * Receives the result of a task-detail lookup: the data object on success, or an error number and
 * message on failure.
 */
package com.alralin.nounsdk.proguard.zlink

import org.json.JSONObject

// ═══════════════════════════════════════════
// 任务详情查询回调
// ═══════════════════════════════════════════
interface TaskCallback {
    fun onSuccess(data: JSONObject)
    fun onFail(errNo: Int, errMsg: String)
}
