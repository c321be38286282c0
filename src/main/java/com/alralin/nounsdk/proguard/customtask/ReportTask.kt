/*
 * Reports one step of a repeatable task by posting task_key, step_value and the extra fields to
 * report_progress, then delivers the result on CustomTaskApi.handler. The reply must parse as JSON
 * holding err_no and err_tips; an unparsable body, a missing data object or a null parsed progress
 * all become onFailed(-100, "response illegal"). On success the parsed TaskProgress is handed over
 * whole, and since the callback may be null, every outcome is dropped when none was given.
 */
package com.alralin.nounsdk.proguard.customtask

import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskProgress
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

/**
 * 上报可重复任务进度，结果在 handler 线程回调
 */
internal class ReportTask(
  private val taskKey: String,
  private val stepValue: Int,
  private val extra: TaskExtra,
  private val callback: IMultiTimeTaskCallback?
) : Runnable {
  override fun run() {
    val params = JSONObject()
    params.put("task_key", taskKey)
    params.put("step_value", stepValue)
    CustomTaskApi.applyTaskExtra(params, extra)

    val baseUrl = LuckyCatConfigManager.getInstance().host
    val resultObj =
        LuckyCatConfigManager.getInstance()
            .requestPostDefault(20480, "${baseUrl}/luckycat/open/v1/custom/report_progress", params)
    val res = resultObj?.let {
      // runCatching turns any exception thrown while parsing into null, so a malformed body falls
      // through to the -100 branch.
      if (it.content.isNotEmpty()) runCatching { JSONObject(it.content) }.getOrNull()?.takeIf {
        it.has("err_no") && it.has("err_tips")
      } else null
    }
    if (res != null) {
      // Only err_no 0 counts as success; any other value goes through FailureNotifier with the
      // server's err_tips as the message.
      if (res.optInt("err_no") == 0) {
        val data = res.optJSONObject("data")
        if (data != null) {
          val progress = CustomTaskApi.parseTaskProgress(data, taskKey)
          if (progress != null) {
            CustomTaskApi.handler.post(SuccessNotifier(progress, this))
          } else {
            CustomTaskApi.handler.post { callback?.onFailed(-100, "response illegal") }
          }
        } else {
          CustomTaskApi.handler.post { callback?.onFailed(-100, "response illegal") }
        }
      } else {
        CustomTaskApi.handler.post(FailureNotifier(res, this))
      }
    } else {
      CustomTaskApi.handler.post { callback?.onFailed(-100, "response illegal") }
    }
  }

  private class SuccessNotifier(
    private val progress: TaskProgress,
    private val reportTask: ReportTask
  ) : Runnable {
    override fun run() {
      // The whole TaskProgress is passed on, rather than a TaskStatus for a single step.
      reportTask.callback?.onSuccess(progress)
    }
  }

  private class FailureNotifier(
    private val res: JSONObject,
    private val reportTask: ReportTask
  ) : Runnable {
    override fun run() {
      val errNo = res.optInt("err_no")
      val errMsg = res.optString("err_tips")
      reportTask.callback?.onFailed(errNo, errMsg)
    }
  }
}
