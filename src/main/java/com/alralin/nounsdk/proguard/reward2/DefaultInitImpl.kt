package com.alralin.nounsdk.proguard.reward2

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.api.NounErrorCode
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.event.SdkInitEvent
import com.alralin.nounsdk.proguard.login2.LoginService
import com.alralin.nounsdk.proguard.settings2.NounSettingsManager
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig

/**
 * The start of nounsdk once the ad SDK is up: AppLog, the account, the Noun settings, the reward SDK and the drama
 * SDK, one after another; the result goes to the listener on the main thread and is posted as [SdkInitEvent].
 */
open class DefaultInitImpl protected constructor() : SdkInitImpl {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun init(config: NounSdkConfig, listener: NounSDK.InitListener?) {
        val application = config.context.applicationContext as Application
        initAppLog(application, config)
        LoginService.init(config)
        NounSettingsManager.initialize()
        RewardInitHelper.init(application, config.rewardConfg, config.debug, object : IRewardInitCallback {
            override fun onInitResult(isSuccess: Boolean) {
                mainHandler.post {
                    if (isSuccess) {
                        initDpSdk(application, config, listener)
                    } else {
                        finish(listener, false, NounErrorCode.ERROR_REWRAD, "reward sdk init failed")
                    }
                }
            }
        })
    }

    protected open fun initAppLog(application: Application, config: NounSdkConfig) {
        AppLog.init(application, InitConfig(config.appId, APPLOG_CHANNEL))
    }

    private fun initDpSdk(application: Application, config: NounSdkConfig, listener: NounSDK.InitListener?) {
        val dpConfig = config.dpConfig
        val hostListener = dpConfig.initListener
        dpConfig.initListener = DPSdkConfig.InitListener { isSuccess, message ->
            hostListener?.onInitComplete(isSuccess, message)
            if (isSuccess && DPSdk.factory() != null) {
                finish(listener, true, NounErrorCode.OK, "sdk初始化成功")
            } else {
                finish(listener, false, NounErrorCode.ERROR_DPSDK, "dp sdk init failed: $message")
            }
        }
        DPSdk.init(application, config.dpConfigName, dpConfig)
    }

    private fun finish(listener: NounSDK.InitListener?, success: Boolean, code: Int, msg: String) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { finish(listener, success, code, msg) }
            return
        }
        NounLogger.d(TAG, "init result: $success, $code, $msg")
        listener?.onInitComplete(success, code, msg)
        EventBus.getBus().post(SdkInitEvent(success))
    }

    companion object {
        private const val TAG = "DefaultInitImpl"
        private const val APPLOG_CHANNEL = "noun_sdk"

        @JvmField
        val instance: DefaultInitImpl = DefaultInitImpl()
    }
}
