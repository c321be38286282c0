/*
 * Bridge handler that opens NotEnoughAdTimesDialog over the host Activity, using two counts and a
 * flag taken from the page's data map. It replies with success as soon as show() is called.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.NotEnoughAdTimesDialog

class UndercountPopupMethod : XCoreBridgeMethod() {
    override fun getName(): String =
        "luckycatShowUndercountPopup"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity != null) {
            val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
            // The counts arrive as strings and are parsed to Int. A missing key gives an empty
            // string, and a non-numeric value such as "5a" fails to parse, so both fall back to 0.
            val firstNumber = data?.optString("display_first")?.toIntOrNull() ?: 0
            val secondNumber = data?.optString("display_second")?.toIntOrNull() ?: 0
            val type = data?.optString("type")
            // The second count is parsed and then turned back into text, so "08" reaches the
            // dialog as "8" and unparsable input as "0". isExp is true only for the exact string
            // "exp".
            NotEnoughAdTimesDialog(
                context = activity,
                moreTimes = firstNumber,
                totalTimes = secondNumber.toString(),
                isExp = type == "exp"
            ).show()
            onSuccess(callback, mutableMapOf(), "success")
        } else {
            onFailure(callback, 0, "activity not provided in host")
        }
    }
}
