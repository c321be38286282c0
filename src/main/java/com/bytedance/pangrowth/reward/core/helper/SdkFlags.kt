package com.bytedance.pangrowth.reward.core.helper

import android.content.Context
import com.bytedance.pangrowth.reward.AppConfigConstants
import com.bytedance.pangrowth.reward.IAppConfig
import com.bytedance.pangrowth.reward.api.AdConfig
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback

object SdkFlags {

    @get:JvmName("currentContext")
    var context: Context? = null
        private set

    private var appId: String = ""
    private var adConfig: AdConfig? = null
    private var appConfig: IAppConfig? = null
    private var debugSettings: Map<String, Any>? = null
    private var excitingAdEventCallback: AbsExcitingAdEventCallback? = null

    fun init(
        context: Context,
        appId: String?,
        adConfig: AdConfig?,
        appConfig: IAppConfig?,
        debugSettings: Map<String, Any>?
    ) {
        this.context = context.applicationContext ?: context
        this.appId = appId ?: ""
        this.adConfig = adConfig
        this.appConfig = appConfig
        this.debugSettings = debugSettings
    }

    fun getContext(): Context? = context

    fun getAppId(): String = appId

    fun getAdConfig(): AdConfig? = adConfig

    fun getAppConfig(): IAppConfig? = appConfig

    fun getDebugSettings(): Map<String, Any>? = debugSettings

    fun getExcitingAdEventCallback(): AbsExcitingAdEventCallback? = excitingAdEventCallback

    private fun extraFlag(key: String): Boolean = appConfig?.extraConfig?.get(key) == true

    fun isTestEnv(): Boolean = extraFlag(AppConfigConstants.IS_TEST_ENV)

    fun isCsr(): Boolean = extraFlag(AppConfigConstants.IS_CSR)

    fun isWebviewPreloadDisabled(): Boolean = extraFlag(AppConfigConstants.DISABLE_WEBVIEW_PRELOAD)

    fun isDisabled(): Boolean = extraFlag(AppConfigConstants.DISABLE_PENDANT_IN_DP)
}
