/*
 * Answers the luckycatIsStepCountSupport bridge call by running checks in a fixed order and
 * reporting the first one that settles the answer through PedometerHelper.sendResult. A host
 * Activity is required, and without one the call fails outright. Each branch passes its own code
 * and message from PedometerHelper along with a distinct set of three flags.
 */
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
        // This is null when the host gives no context provider factory or the factory has no
        // Activity, and both cases lead to the failure branch at the end.
        val activity = factory?.provideInstance(Activity::class.java)

        if (activity != null) {
            // The permission check runs first, so a missing ACTIVITY_RECOGNITION grant is reported
            // even when the pedometer is not initialised. The check only blocks the call where
            // PedometerHelper says activity recognition is supported.
            if (!LuckyCatConfigManager.getInstance().hasPermission(activity, "android.permission.ACTIVITY_RECOGNITION") && PedometerHelper.isActivityRecognitionSupported(activity)) {
                PedometerHelper.sendResult(this, callback, PedometerHelper.getNoPermissionCode(), false, false, false, PedometerHelper.getNoPermissionMessage())
                return
            }

            if (!PedometerApi.isInitialized()) {
                PedometerHelper.sendResult(this, callback, PedometerHelper.getNotInitCode(), false, true, false, PedometerHelper.getNotInitMessage())
                return
            }

            if (PedometerApi.isSupported()) {
                PedometerHelper.sendResult(this, callback, PedometerHelper.getSupportedCode(), true, true, true, PedometerHelper.getSupportedMessage())
            } else {
                PedometerHelper.sendResult(this, callback, PedometerHelper.getNotSupportedCode(), false, true, true, PedometerHelper.getNotSupportedMessage())
            }
        } else {
            onFailure(callback, 0, "activity not provided in host")
        }
    }
}
