package com.bytedance.alralin.reward.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import com.alralin.nounsdk.proguard.ads2.EcpmCallbackRegistry
import com.alralin.nounsdk.proguard.config3.AccountConfig
import com.alralin.nounsdk.proguard.config3.AuthConfig
import com.alralin.nounsdk.proguard.config3.EventConfig
import com.alralin.nounsdk.proguard.config3.JsbBlockConfig
import com.alralin.nounsdk.proguard.config3.LuckyCatAppConfig
import com.alralin.nounsdk.proguard.config3.NetworkConfig
import com.alralin.nounsdk.proguard.config3.PermissionConfig
import com.alralin.nounsdk.proguard.config3.RedDotConfig
import com.alralin.nounsdk.proguard.config3.ShareConfig
import com.alralin.nounsdk.proguard.config3.UiConfig
import com.alralin.nounsdk.proguard.config3.WebviewConfig
import com.alralin.nounsdk.proguard.settings3.SettingsCallback
import com.alralin.nounsdk.proguard.settings3.SettingsFetcher
import com.bytedance.alralin.reward.dpsdk.DpSdkManager
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.core.helper.AccountHelper
import com.bytedance.pangrowth.reward.core.helper.BlockStateHelper
import com.bytedance.pangrowth.reward.core.helper.PangrowthCore
import com.bytedance.pangrowth.reward.core.helper.SdkFlags
import com.bytedance.ug.sdk.luckycat.DefaultLuckyCatService
import com.bytedance.ug.sdk.luckycat.api.IBrowserService
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig
import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.api.view.DefaultTaskTabFragment
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment
import com.bytedance.ug.sdk.luckycat.impl.BrowserServiceImpl
import com.bytedance.ug.sdk.luckycat.impl.LuckyCatServiceImpl
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

object RewardSDK {
    private const val TAG = "RewardSDK"

    init {
        ServiceManager.getInstance().registerDefaultService(ILuckyCatService::class.java, DefaultLuckyCatService())
    }

    @JvmStatic
    fun init(config: RewardConfig, context: Context, callback: IRewardInitCallback?) {
        val application = context.applicationContext as Application
        val redConfig = config.redConfig ?: RedConfig.Builder().build().also { config.redConfig = it }
        InnerManager.setContext(application)
        Logger.setLogLevel(if (config.isDebug) Log.DEBUG else Log.WARN)
        PangrowthCore.setConfig(config)
        SdkFlags.init(
            application,
            config.appId,
            config.adConfig,
            redConfig.appConfig,
            redConfig.debugSettings
        )

        val service = LuckyCatServiceImpl()
        ServiceManager.getInstance().registerService(ILuckyCatService::class.java, service)
        ServiceManager.getInstance().registerService(IBrowserService::class.java, BrowserServiceImpl())
        val success = try {
            service.init(application, buildLuckyCatConfig(config, redConfig))
            true
        } catch (t: Throwable) {
            Logger.e(TAG, "luckycat init failed", t)
            false
        }
        fetchSettings()
        if (config.isInitDpSDK) {
            DpSdkManager.INSTANCE.init(application, config) { dpSuccess ->
                Logger.d(TAG, "dp sdk init done, success = $dpSuccess")
            }
        } else {
            DpSdkManager.INSTANCE.registerListeners()
        }
        PangrowthCore.setInitialized(success)
        Logger.d(TAG, "init done, success = $success")
        callback?.onInitResult(success)
    }

    /** The reward settings (/reward/customer/init/settings), handed to the luckycat service; a retried start asks again. */
    @JvmStatic
    fun fetchSettings() {
        try {
            SettingsFetcher.fetchSettings(object : SettingsCallback {
                override fun onSuccess(hitCsjAntispam: Boolean, jsonData: JSONObject) {
                    BlockStateHelper.setBlock(hitCsjAntispam)
                    luckyCatService().onSettingData(jsonData)
                }

                override fun onFailure() {
                    Logger.e(TAG, "reward settings request failed")
                }
            })
        } catch (e: Exception) {
            Logger.e(TAG, "reward settings not read", e)
        }
    }

    private fun buildLuckyCatConfig(config: RewardConfig, redConfig: RedConfig): LuckyCatConfig {
        return LuckyCatConfig.Builder()
            .setNetworkConfig(NetworkConfig(redConfig.appConfig))
            .setAppConfig(LuckyCatAppConfig(redConfig))
            .setAccountConfig(AccountConfig(redConfig.accountService))
            .setAuthConfig(AuthConfig())
            .setEventConfig(EventConfig.INSTANCE)
            .setJsBridgeConfig(JsbBlockConfig())
            .setPermissionConfig(PermissionConfig())
            .setRedDotConfig(RedDotConfig())
            .setShareConfig(ShareConfig())
            .setUIConfig(UiConfig(redConfig.luckyCatImageLoader))
            .setWebviewConfig(WebviewConfig(redConfig.isNeedPrecreate))
            .setLuckyCatImageLoader(redConfig.luckyCatImageLoader)
            .setLuckyCatCommonAdConfig(redConfig.luckyCatCommonAdConfig)
            .setADConfig(com.alralin.nounsdk.proguard.adcallback.RewardAdLoader())
            .setPushCallback(redConfig.pushCallback)
            .setRedPacketConfig(redConfig.redPacketConfig)
            .setWXAuthConfig(config.wxAuthConfig)
            .setDebug(config.isDebug)
            .build()
    }

    private fun luckyCatService(): ILuckyCatService =
        ServiceManager.getInstance().getService(ILuckyCatService::class.java)

    @JvmStatic
    fun browserService(): IBrowserService? =
        ServiceManager.getInstance().getService(IBrowserService::class.java)

    @JvmStatic
    fun registerTaskRewardListener(listener: ITaskRewardListener) {
        luckyCatService().registerTaskRewardListener(listener)
    }

    @JvmStatic
    fun updateAccount(account: PangrowthAccount) {
        AccountHelper.updateAccount(account)
        luckyCatService().onAccountRefresh(account.isLogin)
    }

    @JvmStatic
    fun <T : IPendantView> createPendantView(config: PendantConfig, callback: IPendantViewCreatedCallback<T>) {
        luckyCatService().createPendantView(config, callback)
    }

    @JvmStatic
    fun getTaskTabFragmentV2(): ITaskTabFragment =
        luckyCatService().taskTabFragmentV2 ?: DefaultTaskTabFragment()

    @JvmStatic
    fun queryCurrentReward(callback: IGetRewardOneTimeCallback) {
        luckyCatService().queryCurrentReward(callback)
    }

    @JvmStatic
    fun registerRewardQueryListener(listener: (CurrentRewardData?) -> Unit) {
        luckyCatService().registerRewardQueryListener(object : IRewardChangeListener {
            override fun notifyRewardChange(currentRewardData: CurrentRewardData?) {
                listener(currentRewardData)
            }
        })
    }

    @JvmStatic
    fun openSchema(activity: Activity, schemaModel: SchemaModel): Boolean =
        luckyCatService().openSchema(activity, schemaModel)

    @JvmStatic
    fun getOneTimeTaskStatus(taskKey: String, callback: IOneTimeTaskCallback) {
        luckyCatService().getOneTimeTaskStatus(taskKey, callback)
    }

    @JvmStatic
    fun registerShowEcpmCallback(callback: IShowEcpmCallback) {
        EcpmCallbackRegistry.addCallback(callback)
    }

    @JvmStatic
    fun transmitWxTokenToSDK(accessToken: String?, refreshToken: String?, openId: String?) {
        luckyCatService().transmitWxTokenToSDK(accessToken, refreshToken, openId)
    }

    @JvmStatic
    fun clearWXTokenCache() {
        luckyCatService().clearWXTokenCache()
    }
}
