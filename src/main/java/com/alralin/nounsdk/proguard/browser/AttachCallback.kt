/*
 * Receives the result of the attach JavaScript call and only writes its status and returned value
 * to the debug log.
 */
package com.alralin.nounsdk.proguard.browser

import com.bytedance.sdk.bytebridge.web.conduct.IJsLoadUrlResult
import com.bytedance.ug.sdk.luckycat.utils.Logger

class AttachCallback : IJsLoadUrlResult {
    override fun loadUrlResult(status: Int, value: String) {
        Logger.d("LuckycatBrowserPage", "luckycatAttach status: $status value: $value")
    }
}
