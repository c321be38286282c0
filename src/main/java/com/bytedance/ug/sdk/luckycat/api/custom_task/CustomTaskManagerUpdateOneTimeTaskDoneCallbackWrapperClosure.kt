/*
 * Wraps an IUpdateOneTimeTaskCallback so the update-end log for taskKey is written after the
 * wrapped callback returns, on both success and failure.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

class CustomTaskManagerUpdateOneTimeTaskDoneCallbackWrapperClosure(
    private val callback: IUpdateOneTimeTaskCallback,
    private val taskKey: String
): IUpdateOneTimeTaskCallback {
    override fun onSuccess(taskStatus: TaskStatus, autoRewardResult: AutoRewardResult) {
        callback.onSuccess(taskStatus, autoRewardResult)
        CustomTaskManager.logTaskUpdateEnd(taskKey)
    }

    override fun onFailed(errCode: Int, errMsg: String) {
        callback.onFailed(errCode, errMsg)
        CustomTaskManager.logTaskUpdateEnd(taskKey)
    }
}
