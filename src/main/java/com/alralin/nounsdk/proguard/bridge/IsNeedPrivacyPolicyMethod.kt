package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyHelper
import com.bytedance.ug.sdk.luckycat.utils.Logger

class IsNeedPrivacyPolicyMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatIsNeedPrivacyPolicy"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        PrivacyHelper.requestPrivacyAgreement(activity, object : PrivacyDialogActivity.AgreementCallback {
            override fun onAgree() {
                onSuccess(callback, mutableMapOf<String, Any>("agree" to true), "success")
            }

            override fun onDisagree() {
                onFailure(callback, 0, "disagree", mutableMapOf<String, Any>("agree" to false))
            }
        })
    }
}
