/*
 * Bridge handler that reports whether the step counter can be used, initialising PedometerApi on
 * the first call. It first checks the activity recognition permission. It then replies at once if
 * PedometerApi is already initialised, or starts initialisation and replies from the
 * InitFinishCallback, so on that path the reply arrives asynchronously. Every reply goes through
 * PedometerHelper.sendResult, which treats SUPPORTED_CODE as success and every other code used
 * here as failure.
 */
package com.alralin.nounsdk.proguard.bridge

import android.Manifest
import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.bridge.PedometerHelper.getInitSuccessMessage
import com.alralin.nounsdk.proguard.bridge.PedometerHelper.getNoPermissionCode
import com.alralin.nounsdk.proguard.bridge.PedometerHelper.getNoPermissionMessage
import com.alralin.nounsdk.proguard.bridge.PedometerHelper.getNotSupportedCode
import com.alralin.nounsdk.proguard.bridge.PedometerHelper.getNotSupportedMessage
import com.alralin.nounsdk.proguard.bridge.PedometerHelper.getSupportedCode
import com.alralin.nounsdk.proguard.bridge.PedometerHelper.getSupportedMessage
import com.alralin.nounsdk.proguard.bridge.PedometerHelper.isActivityRecognitionSupported
import com.alralin.nounsdk.proguard.bridge.PedometerHelper.sendResult
import com.alralin.nounsdk.proguard.builder.PedometerConfig
import com.alralin.nounsdk.proguard.bridge2.EnabledSwitch
import com.alralin.nounsdk.proguard.bridge2.EventBridge
import com.alralin.nounsdk.proguard.bridge2.NetworkBridge
import com.alralin.nounsdk.proguard.callbacks.InitFinishCallback
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.pedometer.PedometerApi

class TryInitPedometerMethod : XCoreBridgeMethod() {
    override fun getName(): String =
        "luckycatTryInitPedometerSDK"
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val activity =
            contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity != null) {
            // A missing permission blocks the call only where isActivityRecognitionSupported
            // returns true. On devices it exempts, the code falls through to the initialisation
            // steps below as if the permission were held.
            if (!LuckyCatConfigManager.getInstance().hasPermission(
                    activity,
                    Manifest.permission.ACTIVITY_RECOGNITION
                )
            ) {
                if (isActivityRecognitionSupported(activity)) {
                    // Replies with code -6 and all three flags false, then returns so that no
                    // initialisation starts.
                    sendResult(this, callback, getNoPermissionCode(), false, false, false, getNoPermissionMessage())
                    return
                }
            }
            if (!PedometerApi.isInitialized()) {
                // No reply is sent on this line. The callback below answers once init finishes,
                // using the init-success message rather than the plain supported message.
                PedometerApi.init(
                    activity,
                    PedometerConfig.PedometerConfigBuilder()
                        .setProvider(NetworkBridge())
                        .setReporter(EventBridge())
                        .setSensorChecker(EnabledSwitch())
                        .setInitCallback(object : InitFinishCallback {
                            override fun onFinish() {
                                if (PedometerApi.isSupported()) {
                                    // this@TryInitPedometerMethod is needed because a plain this
                                    // here would be the anonymous InitFinishCallback, not the
                                    // bridge method that owns onSuccess and onFailure.
                                    sendResult(this@TryInitPedometerMethod, callback, getSupportedCode(), true, true, true, getInitSuccessMessage())
                                } else {
                                    sendResult(this@TryInitPedometerMethod, callback, getNotSupportedCode(), false, true, true, getNotSupportedMessage())
                                }
                            }
                        })
                        .build()
                )
            } else {
                // Both outcomes report hasPermission and isInit as true. Only the supported case
                // reaches onSuccess; the -1000 case goes through onFailure.
                if (PedometerApi.isSupported()) {
                    sendResult(this, callback, getSupportedCode(), true, true, true, getSupportedMessage())
                } else {
                    sendResult(this, callback, getNotSupportedCode(), false, true, true, getNotSupportedMessage())
                }
            }
        } else {
            // This path needs an Activity, not just a Context, because the Activity is used for
            // both the permission check and init.
            onFailure(callback, 0, "activity not provided in host")
        }
    }
}
