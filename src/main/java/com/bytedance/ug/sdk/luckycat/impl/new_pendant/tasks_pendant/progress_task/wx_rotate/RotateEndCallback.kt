/*
 * Callback that reports a rotate dialog's end with a code and optional extra data.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import org.json.JSONObject

interface RotateEndCallback {

    fun onEnd(index: Int, extra: JSONObject? = null)

    companion object
}
