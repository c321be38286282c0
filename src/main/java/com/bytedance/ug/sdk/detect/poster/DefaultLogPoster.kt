/*
 * Formats each detection result into a log message and passes it to Detector.depend's onLog.
 * Nothing is logged while depend is null. Every result uses the Log.ERROR priority, and only the
 * message text tells FATAL, ERROR, WARNING and SUCCESS apart. Results of any other type are
 * skipped.
 */
package com.bytedance.ug.sdk.detect.poster

import android.util.Log
import com.bytedance.ug.sdk.detect.DetectResult
import com.bytedance.ug.sdk.detect.Detector
import com.bytedance.ug.sdk.detect.IPoster

internal open class DefaultLogPoster : IPoster {
    private val TAG = "SDK_Detector"

    override fun post(results: List<DetectResult>) {
        results.forEach {
            if (it is DetectResult.FATAL) {
                Detector.depend?.onLog(Log.ERROR, TAG, "检测项:${it.name}\r\n 错误类型:严重错误!\r\n 详情:${it.msg}\r\n")
            } else if (it is DetectResult.ERROR) {
                Detector.depend?.onLog(Log.ERROR, TAG, "检测项:${it.name}\r\n 错误类型:严重警告!\r\n 详情:${it.msg}\r\n")
            } else if (it is DetectResult.WARNING) {
                Detector.depend?.onLog(Log.ERROR, TAG, "检测项:${it.name}\r\n 错误类型:警告\r\n 详情:${it.msg}\r\n")
            } else if (it is DetectResult.SUCCESS) {
                // SUCCESS messages leave the error-type line empty.
                Detector.depend?.onLog(Log.ERROR, TAG, "检测项:${it.name}\r\n \r\n 详情:${it.msg}\r\n")
            }
        }
    }
}
