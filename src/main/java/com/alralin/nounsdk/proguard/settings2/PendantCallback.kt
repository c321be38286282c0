/*
 * Receives the loaded pendant views together with a list of refreshables in a single call.
 */
package com.alralin.nounsdk.proguard.settings2

import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

// 悬浮挂件回调
interface PendantCallback {
    fun onPendantsLoaded(pendants: List<IPendantView>, refreshables: List<IRefreshable>)
}
