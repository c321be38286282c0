/*
 * Logs every result through DefaultLogPoster. It then collects only ERROR and FATAL results as
 * DetectionPostItem entries with the matching Level and opens FatalAlertDialog with them. If there
 * are no such results, no dialog opens.
 */
package com.bytedance.ug.sdk.detect.poster

import android.content.Context
import com.bytedance.ug.sdk.detect.DetectResult
import com.bytedance.ug.sdk.detect.ui.DetectionPostItem
import com.bytedance.ug.sdk.detect.ui.FatalAlertDialog
import com.bytedance.ug.sdk.detect.ui.Level

internal class DefaultDebugPoster(val context: Context) :
    DefaultLogPoster() {
    override fun post(results: List<DetectResult>) {
        // Logging runs before the filtering, so all results are logged even when no dialog
        // appears.
        super.post(results)
        val items = arrayListOf<DetectionPostItem>()
        results.forEach {
            when (it) {
                is DetectResult.ERROR -> {
                    items.add(DetectionPostItem(it.name, it.msg, Level.ERROR))
                }
                is DetectResult.FATAL -> {
                    items.add(DetectionPostItem(it.name, it.msg, Level.FATAL))
                }
                else -> {}
            }
        }
        if (items.isNotEmpty()) {
            FatalAlertDialog.startFatalAlertDialog(context, items)
        }
    }
}
