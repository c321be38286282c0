/*
 * Starts the account SDK from the Noun SDK config. initAccount checks that an app context and a
 * config exist, then passes AccountSdk.init a ConfigProvider built from that config.
 * ConfigProvider answers the account SDK's queries: the context comes from AppContextHolder,
 * events go to EventReporter, the auth scope is NetworkHelper's host, and the WeChat app id comes
 * from the reward config.
 */
package com.alralin.nounsdk.proguard.login2

import android.content.Context
import android.util.Log
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.proguard.account.api.AccountConfig
import com.alralin.nounsdk.proguard.account.api.AccountSdk
import com.alralin.nounsdk.proguard.device.NetworkHelper
import com.alralin.nounsdk.proguard.monitor.AppContextHolder
import com.alralin.nounsdk.proguard.monitor.EventReporter
import org.json.JSONObject

/**
 * 账号SDK仓库类-初始化
 */
object AccountHolder {

    /**
     * 初始化账号SDK
     */
    fun initAccount(config: NounSdkConfig?) {
        // context 不能为空
        if (AppContextHolder.getContext() == null) {
            Log.e("NounAccountHolder", "context is null")
            // Returning here leaves AccountSdk uninitialised, and the non-null assertion below
            // depends on this check.
            return
        }
        if (config == null) {
            Log.e("NounAccountHolder", "noun config is null")
            return
        }
        // 使用ConfigProvider提供配置
        Log.e("NounAccountHolder", "noun config wxaid: " + config.rewardConfg.getWXAuthConfig()?.getAppId())
        AccountSdk.init(AppContextHolder.getContext()!! , ConfigProvider(config))
    }

    /**
     * AccountConfig的适配类，将NounSdkConfig转换为AccountConfig
     */
    class ConfigProvider(private val config: NounSdkConfig) : AccountConfig {
        override fun getContext(): Context {
            // Throws if the holder has no context when the account SDK asks, so the result is
            // never null.
            return AppContextHolder.getContext()!!
        }

        override fun trackEvent(
            eventName: String,
            params: JSONObject?
        ) {
            //跟随NounSdk的埋点上报策略
            EventReporter.trackEvent(eventName, params)
        }

        override fun getAuthScope(): String {
            return NetworkHelper.getHost()
        }

        override fun getWxId(): String {
            // A missing WeChat auth config or app id gives an empty string instead of null.
            return config.rewardConfg.getWXAuthConfig()?.getAppId() ?: ""
        }

    }

}
