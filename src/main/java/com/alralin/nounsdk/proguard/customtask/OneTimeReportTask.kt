/*
 * Reports one step of a one-time task to the server on whichever thread runs it, then posts the
 * outcome to CustomTaskApi.handler so the callback fires there. run builds a JSON body from
 * task_key, step_value and the extra fields, POSTs it to report_progress, and accepts the reply
 * only when it parses as JSON holding both err_no and err_tips. An err_no of 0 with a usable data
 * object goes to OneTimeSuccessNotifier, a nonzero err_no goes to OneTimeFailureNotifier with the
 * server's code and message, and every other case becomes onFailed(-100, "response illegal").
 */
package com.alralin.nounsdk.proguard.customtask

import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskProgress
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStatus
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 一次性任务上报进度，成功时回调 TaskStatus，包含详细的步骤奖励状态
 */
internal class OneTimeReportTask(
  private val taskKey: String,
  private val stepValue: Int,
  private val extra: TaskExtra,
  private val callback: IOneTimeTaskCallback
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
      // An empty body, one that throws JSONException, or JSON lacking either err_no or err_tips
      // all yield null here, so each of them ends in the -100 branch below.
      if (it.content.isNotEmpty()) (try { JSONObject(it.content) } catch (e: JSONException) { null })?.takeIf {
        it.has("err_no") && it.has("err_tips")
      } else null
    }
    if (res != null) {
      if (res.optInt("err_no") == 0) {
        val data = res.optJSONObject("data")
        if (data != null) {
          // A null result from parseTaskProgress is reported as an illegal response, not as a
          // success.
          val progress = CustomTaskApi.parseTaskProgress(data, taskKey)
          if (progress != null) {
            CustomTaskApi.handler.post(OneTimeSuccessNotifier(progress, this))
          } else {
            CustomTaskApi.handler.post { callback.onFailed(-100, "response illegal") }
          }
        } else {
          CustomTaskApi.handler.post { callback?.onFailed(-100, "response illegal") }
        }
      } else {
        CustomTaskApi.handler.post(OneTimeFailureNotifier(res, this))
      }
    } else {
      CustomTaskApi.handler.post { callback?.onFailed(-100, "response illegal") }
    }
  }

  private class OneTimeSuccessNotifier(
    private val progress: TaskProgress,
    private val reportTask: OneTimeReportTask
  ) : Runnable {
    /**
     * The TaskStatus is built from the first entry of detailTaskSteps: its rewardStatus becomes
     * the status and the step itself is passed as the last argument, so only that step's state
     * reaches the caller.
     */
    override fun run() {
      reportTask.callback.onSuccess(
        TaskStatus(
          progress.taskKey,
          progress.receiveMethod,
          progress.detailTaskSteps.first().rewardStatus,
          progress.progressTotalValue,
          progress.progressValue,
          progress.detailTaskSteps.first()
        )
      )
    }
  }

  private class OneTimeFailureNotifier(
    private val res: JSONObject,
    private val reportTask: OneTimeReportTask
  ) : Runnable {
    /**
     * Both fields were checked present in run, so the server's err_no and err_tips reach onFailed
     * unchanged.
     */
    override fun run() {
      val errNo = res.optInt("err_no")
      val errMsg = res.optString("err_tips")
      reportTask.callback.onFailed(errNo, errMsg)
    }
  }
}
