/*
 * Bridge handler that launches WithDrawSuccessDialogActivity from the host Activity, passing an
 * amount and a payout type read from the data map. It replies with success right after the launch
 * request, not after the screen appears.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.impl.wallet.dialog.WithDrawSuccessDialogActivity
import com.alralin.nounsdk.proguard.withdraw2.WithdrawType

class WithdrawSuccessDialogMethod : XCoreBridgeMethod() {
    override fun getName(): String =
        "luckycatShowWithdrawSuccessDialog"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity != null) {
            val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
            // optInt gives 0 for a missing or non-numeric amount, and the elvis operator covers an
            // absent data map.
            val amount = data?.optInt("amount") ?: 0
            val type = data?.optString("type")
            WithDrawSuccessDialogActivity.startActivity(
                activity,
                amount,
                if (type == "wx") WithdrawType.WX else WithdrawType.ALIPAY
            )
            onSuccess(callback, mutableMapOf(), "success")
        } else {
            onFailure(callback, 0, "activity not provided in host")
        }
    }
}
