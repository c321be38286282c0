package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.pedometer.PedometerApi

class LuckyCatStepCountSupportMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "luckycatIsStepCountSupport"
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")

        val factory = contextProviderFactory
        val activity = factory?.provideInstance(Activity::class.java)

        if (activity != null) {
            if (!LuckyCatConfigManager.getInstance().hasPermission(activity, "android.permission.ACTIVITY_RECOGNITION") && StepCountBridgeUtils.isActivityRecognitionSupported(activity)) {
                StepCountBridgeUtils.sendResult(this, callback, StepCountBridgeUtils.getNoPermissionCode(), false, false, false, StepCountBridgeUtils.getNoPermissionMessage())
                return
            }

            if (!PedometerApi.isInitialized()) {
                StepCountBridgeUtils.sendResult(this, callback, StepCountBridgeUtils.getNotInitCode(), false, true, false, StepCountBridgeUtils.getNotInitMessage())
                return
            }

            if (PedometerApi.isSupported()) {
                StepCountBridgeUtils.sendResult(this, callback, StepCountBridgeUtils.getSupportedCode(), true, true, true, StepCountBridgeUtils.getSupportedMessage())
            } else {
                StepCountBridgeUtils.sendResult(this, callback, StepCountBridgeUtils.getNotSupportedCode(), false, true, true, StepCountBridgeUtils.getNotSupportedMessage())
            }
        } else {
            onFailure(callback, 0, "activity not provided in host")
        }
    }
}
