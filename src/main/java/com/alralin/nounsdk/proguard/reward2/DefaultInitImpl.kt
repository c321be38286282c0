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
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.core.helper.PangrowthCore
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig

/**
 * The start of nounsdk once the ad SDK is up: AppLog, the drama SDK (started first: it holds the context that the
 * drama utilities kept by the account layer read), the account, the Noun settings and the reward SDK. When both the
 * drama SDK and the reward SDK have answered, the result goes to the listener on the main thread and is posted as
 * [SdkInitEvent]. A start retried after a failure starts the reward SDK once: once it has started, it answers at once, and
 * only its settings are asked for again (the first start may have run without the server).
 */
open class DefaultInitImpl protected constructor() : SdkInitImpl {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun init(config: NounSdkConfig, listener: NounSDK.InitListener?) {
        val application = config.context.applicationContext as Application
        val result = InitResult(listener)
        initAppLog(application, config)
        initDpSdk(application, config, result)
        LoginService.init(config)
        NounSettingsManager.initialize()
        if (PangrowthCore.isInitialized()) {
            Thread { RewardSDK.fetchSettings() }.start()
            mainHandler.post { result.onRewardResult(true) }
            return
        }
        RewardInitHelper.init(application, config.rewardConfg, config.debug, object : IRewardInitCallback {
            override fun onInitResult(isSuccess: Boolean) {
                mainHandler.post {
                    result.onRewardResult(isSuccess)
                }
            }
        })
    }

    protected open fun initAppLog(application: Application, config: NounSdkConfig) {
        AppLog.init(application, InitConfig(config.appId, APPLOG_CHANNEL))
    }

    private fun initDpSdk(application: Application, config: NounSdkConfig, result: InitResult) {
        val dpConfig = config.dpConfig
        val hostListener = dpConfig.initListener
        dpConfig.initListener = DPSdkConfig.InitListener { isSuccess, message ->
            hostListener?.onInitComplete(isSuccess, message)
            mainHandler.post {
                result.onDpResult(isSuccess && DPSdk.factory() != null, message)
            }
        }
        DPSdk.init(application, config.dpConfigName, dpConfig)
    }

    private class InitResult(private val listener: NounSDK.InitListener?) {
        private var dpDone = false
        private var dpSuccess = false
        private var dpMessage: String? = null
        private var rewardDone = false
        private var rewardSuccess = false
        private var notified = false

        fun onDpResult(success: Boolean, message: String?) {
            dpDone = true
            dpSuccess = success
            dpMessage = message
            check()
        }

        fun onRewardResult(success: Boolean) {
            rewardDone = true
            rewardSuccess = success
            check()
        }

        private fun check() {
            if (notified || !dpDone || !rewardDone) {
                return
            }
            notified = true
            when {
                !dpSuccess -> finish(false, NounErrorCode.ERROR_DPSDK, "dp sdk init failed: $dpMessage")
                !rewardSuccess -> finish(false, NounErrorCode.ERROR_REWRAD, "reward sdk init failed")
                else -> finish(true, NounErrorCode.OK, "sdk初始化成功")
            }
        }

        private fun finish(success: Boolean, code: Int, msg: String) {
            NounLogger.d(TAG, "init result: $success, $code, $msg")
            listener?.onInitComplete(success, code, msg)
            EventBus.getBus().post(SdkInitEvent(success))
        }
    }

    companion object {
        private const val TAG = "DefaultInitImpl"
        private const val APPLOG_CHANNEL = "noun_sdk"

        @JvmField
        val instance: DefaultInitImpl = DefaultInitImpl()
    }
}
