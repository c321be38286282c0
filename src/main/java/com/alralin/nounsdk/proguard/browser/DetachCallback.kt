/*
 * Receives the result of the detach JavaScript call and only writes its status and returned value
 * to the debug log.
 */
package com.alralin.nounsdk.proguard.browser

import com.bytedance.sdk.bytebridge.web.conduct.IJsLoadUrlResult
import com.bytedance.ug.sdk.luckycat.utils.Logger

class DetachCallback : IJsLoadUrlResult {
    override fun loadUrlResult(status: Int, value: String) {
        Logger.d("LuckycatBrowserPage", "luckycatDetach status: $status value: $value")
    }
}
