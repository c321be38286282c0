/*
 * Initializes the SDK in stages. It checks the network, then starts the ad SDK that AdTypeUtils
 * picks. It then polls the main thread every 500 ms, for up to 3 s, until that SDK reports ready,
 * and only then hands the config to the internal instance. Failures reported by these stages go
 * through onInitFailed, which sends an error code through the instance. Loading the object
 * registers NounServiceNoop as the default INounService.
 */
package com.alralin.nounsdk.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.bytedance.alralin.reward.utils.AdSdkType
import com.bytedance.alralin.reward.utils.AdTypeUtils
import com.bytedance.sdk.dp.utils.AdSdkUtils
import com.bytedance.sdk.dp.utils.NetworkUtils
import com.alralin.nounsdk.api.internal.DidHolder
import com.alralin.nounsdk.api.internal.INounSdk
import com.alralin.nounsdk.api.internal.NounSdkInstance
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.api.utils.NounSdkUtils
import com.alralin.nounsdk.proguard.ads.AdSdkInitializer
import com.alralin.nounsdk.proguard.ads.OhayooSdkInitializer
import com.alralin.nounsdk.utils.NounPropertiesUtils

object NounSDK {
    const val TAG = "NounSDK"
    /**
     * The single internal implementation that init, listener and service calls delegate to;
     * onInitFailed casts it to NounSdkInstance.
     */
    private val instance: INounSdk = NounSdkInstance.getInstance()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    var PLUGIN_PACKAGE_NAME = NounSdkUtils.getPluginPackageName()
    var initStartTimeStamp: Long = 0L
        private set
    /**
     * Milliseconds spent polling for ad SDK readiness; each postDelayed4TTAdInited call resets it
     * to 0.
     */
    var initWaitTime = 0

    init {
        ServiceManager.instance.registerDefaultService(
            INounService::class.java,
            NounServiceNoop()
        )
    }

    fun init(config: NounSdkConfig, initListener: InitListener?) {
        // Fails fast with ERROR_NETWORK before the timestamp is set or any SDK starts.
        if (!NetworkUtils.isActive(config.context)) {
            onInitFailed(initListener, NounErrorCode.ERROR_NETWORK, "net error, please check.")
            return
        }
        initStartTimeStamp = SystemClock.elapsedRealtime()

        // Polling starts only after the ad SDK callback reports success; a failure maps to
        // ERROR_OHAYOO whichever ad SDK type was used.
        initADSDK(config.siteId, config.context) { suc, msg ->
            NounLogger.d(TAG, "initADSDK $suc $msg")
            if (suc) {
                // 等待广告 SDK 初始化完成之后，再初始化其他 SDK。
                postDelayed4TTAdInited { ttAdInited ->
                    if (ttAdInited) {
                        instance.init(config, initListener)
                    } else {
                        onInitFailed(initListener, NounErrorCode.ERROR_AD_TIMEOUT, "ad sdk init timeout")
                    }
                }
            } else {
                onInitFailed(initListener, NounErrorCode.ERROR_OHAYOO, "ohayoo init failed, $msg")
            }
        }
    }

    fun registerInitListener(initListener: InitListener?) {
        instance.registerInitListener(initListener)
    }

    fun nounService(): INounService? = instance.nounService()

    fun isInitSuccess() = instance.isInitSuccess()

    /**
     * 初始化广告聚合
     */
    private fun initADSDK(siteId: String, context: Context, callback: (Boolean, String) -> Unit) {
        when (AdTypeUtils.getAdType()) {
            AdSdkType.OHAYOO -> {
                OhayooSdkInitializer.initAdSdk(context, callback)
            }
            AdSdkType.MEDIATION -> {
                // The local-test flag marks this as a test device, and the did is passed as a
                // lambda so it is read only when the initializer asks.
                val isTestDevice = NounPropertiesUtils.inst(context).isLocalTest
                AdSdkInitializer.initAdSdk(
                    siteId,
                    isTestDevice,
                    context,
                    callback,
                    { DidHolder.getDid() })
            }
            else -> {
                NounLogger.e(TAG, "广告SDK接入错误，请接入ohayoo发行sdk或穿山甲融合sdk")
            }
        }
    }

    // 启动前的失败也通知所有已注册的监听（如 SplashActivity 的）
    private fun onInitFailed(initListener: InitListener?, code: Int, message: String) {
        // The listener is registered before the result is reported so that onNounSdkInitResult
        // delivers the failure to it along with earlier listeners.
        instance.registerInitListener(initListener)
        (instance as NounSdkInstance).onNounSdkInitResult(false, code, message)
    }

    private fun postDelayed4TTAdInited(callback: (Boolean) -> Unit) {
        initWaitTime = 0
        // The first check runs on a later main-loop pass, so both callback outcomes, and therefore
        // instance.init, run on the main thread.
        mainHandler.post(object : Runnable {
            override fun run() {
                // Checks run at 0, 500, and so on up to 3000 ms; the seventh run sees initWaitTime
                // at 3000 and reports false.
                if (initWaitTime >= 3000) {
                    mainHandler.removeCallbacks(this)
                    Log.e(TAG, "empower sdk init waited too long")
                    callback(false)
                    return
                }

                if (AdSdkUtils.isInitSuccess()) {
                    callback(true)
                    mainHandler.removeCallbacks(this)
                } else {
                    mainHandler.postDelayed(this, 500)
                    initWaitTime += 500
                }
            }
        })
    }

    interface InitListener {
        fun onInitComplete(isSuccess: Boolean, code: Int, message: String?)
    }
}
