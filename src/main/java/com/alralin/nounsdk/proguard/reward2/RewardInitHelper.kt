/*
 * Sets up the reward SDK by merging the caller's RewardConfig with this module's own login
 * handling, click routing and debug headers, then runs RewardSDK.init on a new thread. Once the
 * SDK reports its result, registerListeners pushes the current login state into the SDK and
 * registers browser bridge settings, and only then is the caller's callback told. After that,
 * LoginService state changes are mirrored into the SDK through AccountUpdateListener.
 * AccountService and RedPackageFunc are handed to the SDK, which calls back into them when it
 * needs a login or a button is clicked.
 */
package com.alralin.nounsdk.proguard.reward2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import com.bytedance.pangrowth.reward.AppConfigConstants
import com.bytedance.pangrowth.reward.DpSDKClickType
import com.bytedance.pangrowth.reward.IAppConfig
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.PangrowthLoginType
import com.bytedance.pangrowth.reward.api.AbsRedPackageFunc
import com.bytedance.pangrowth.reward.api.AdConfig
import com.bytedance.pangrowth.reward.api.IAlralinPendantClickListener
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.alralin.reward.api.RedConfig
import com.bytedance.alralin.reward.api.RewardConfig
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.pangrowth.reward.api.login.IAccountService
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback
import com.bytedance.ug.sdk.luckycat.api.IBrowserService
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.alralin.nounsdk.api.internal.NounSdkInitHelper
import com.alralin.nounsdk.core.debug.PpeHeaderStore
import com.alralin.nounsdk.core.login.guide.GuideStyle
import com.alralin.nounsdk.core.login.guide.LoginGuide
import com.alralin.nounsdk.proguard.bridge3.BrowserCloseMethod
import com.alralin.nounsdk.proguard.bridge3.CommonParamsMethod
import com.alralin.nounsdk.proguard.bridge4.IsLoginMethod
import com.alralin.nounsdk.proguard.bridge4.LogoutMethod
import com.alralin.nounsdk.proguard.bridge4.OpenSchemaMethod
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.event.ResumeEvent
import com.alralin.nounsdk.proguard.login2.LoginCallback
import com.alralin.nounsdk.proguard.login2.LoginService
import com.alralin.nounsdk.proguard.login2.LoginStateListener
import com.alralin.nounsdk.proguard.login2.UserInfo2
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig

object RewardInitHelper {

    /**
     * Returns right after starting the worker thread, so the outcome arrives only through
     * initCallback. rewardConfig is changed in place: its redConfig is replaced, and its debug
     * flag and ad config are overwritten.
     */
    fun init(
        application: Application,
        rewardConfig: RewardConfig,
        isDebug: Boolean,
        initCallback: IRewardInitCallback,
    ) {
        val beginTime = SystemClock.elapsedRealtime()

        // A missing redConfig is replaced by a default one and written back, so the steps below
        // can always read from a non-null config.
        val redConfig = rewardConfig.redConfig ?: RedConfig.Builder().build().also {
            rewardConfig.redConfig = it
        }

        // The map is stored on redConfig before it is filled, so the entries added below travel
        // with redConfig.debugSettings into the rebuilt config.
        val debugSettings = redConfig.debugSettings ?: HashMap<String, Any>().also {
            redConfig.debugSettings = it
        }
        debugSettings["noun_sdk_is_plugin"] = NounSdkInitHelper.isRunningPlugin

        // Each header is added only when non-empty, and either one sets the shared "ppe" flag. For
        // example, an empty reward header with a non-empty FE header adds only feppe_header and
        // ppe=true.
        PpeHeaderStore.getRewardPpeHeader().takeIf { it.isNotEmpty() }?.let {
            debugSettings["ppe_header"] = it
            debugSettings["ppe"] = true
        }
        PpeHeaderStore.getRewardFePpeHeader().takeIf { it.isNotEmpty() }?.let {
            debugSettings["feppe_header"] = it
            debugSettings["ppe"] = true
        }

        // Rebuilds the config from the caller's values but puts in this module's own account
        // service and red-package function. When the caller set no red packet config, one that
        // always returns true is used. RedPackageFunc keeps the caller's original redConfig, so
        // its catFunction is still reachable.
        rewardConfig.redConfig = RedConfig.Builder()
            .redPacketConfig(redConfig.redPacketConfig ?: IRedPacketConfig { true })
            .appConfig(redConfig.appConfig)
            .privacyConfig(redConfig.privacyConfig)
            .redPackageFunction(RedPackageFunc(redConfig))
            .setLuckyCatCommonAdConfig(redConfig.luckyCatCommonAdConfig)
            .accountService(createAccountService())
            .isNeedPrecreate(redConfig.isNeedPrecreate)
            .setLuckyCatImageLoader(redConfig.luckyCatImageLoader)
            .setPushCallback(redConfig.pushCallback)
            .debugSettings(redConfig.debugSettings)
            .appConfig(AppConfig())
            .build()

        rewardConfig.apply {
            setDebug(isDebug)
            val adConfig = AdConfig.Builder()
                .isMediationSdk(true)
                .useMediation(true)
                .build()
            setAdConfig(adConfig)
        }

        // Init runs off the calling thread, and beginTime is taken earlier so the logged costs
        // also include the config work above.
        Thread {
            initSdk(rewardConfig, application, beginTime, initCallback)
        }.start()
    }

    private fun initSdk(
        rewardConfig: RewardConfig,
        application: Application,
        beginTime: Long,
        initCallback: IRewardInitCallback,
    ) {
        val context = application.applicationContext
        // registerListeners runs before the caller is notified, and it runs whether isSuccess is
        // true or false.
        RewardSDK.init(rewardConfig, context, object : IRewardInitCallback {
            override fun onInitResult(isSuccess: Boolean) {
                Log.d("InitHelper", "onInitResult: $isSuccess")
                val cost = SystemClock.elapsedRealtime() - beginTime
                Log.d("InitHelper", "init cost total: $cost")

                registerListeners(application)

                initCallback.onInitResult(isSuccess)
            }
        })
        // Logs only the time until RewardSDK.init returns. The total cost measured in the callback
        // is logged separately.
        Log.d("InitHelper", "init cost: ${SystemClock.elapsedRealtime() - beginTime}")
    }

    private fun createAccountService(): IAccountService {
        return AccountService()
    }

    /**
     * Sets the SDK account right away for a user who is already logged in. Later login changes are
     * left to AccountUpdateListener.
     */
    private fun registerListeners(context: Context) {
        RewardSDK.registerTaskRewardListener(TaskRewardListener())
        if (LoginService.isLoggedIn && LoginService.getUserInfo() != null) {
            val alralinAccount = PangrowthAccount()
            alralinAccount.setLogin(true)
            alralinAccount.setUserId(LoginService.getUserInfo()?.uid!!)
            alralinAccount.setAvatarUrl(LoginService.getUserInfo()?.avatar ?: "")
            alralinAccount.setNickName(LoginService.getUserInfo()?.nickName ?: "")
            RewardSDK.updateAccount(alralinAccount)
        }
        LoginService.addLoginStateListener(AccountUpdateListener())

        // The bridge methods allowed in pages on the hosts registered below. The set of
        // before-methods is left empty.
        val methodSet = hashSetOf(
            LogoutMethod::class.java,
            IsLoginMethod::class.java,
            BrowserCloseMethod::class.java,
            CommonParamsMethod::class.java,
            OpenSchemaMethod::class.java
        )
        val beforeMethodSet = hashSetOf<String>()

        // This header comes from a different PpeHeaderStore getter than the reward FE header used
        // in init. When it is empty, the browser config gets an empty header map and no PPE
        // headers.
        val feppeHeader = PpeHeaderStore.getFePpeHeader().takeIf { it.isNotEmpty() }
        val specialHeaders = feppeHeader?.let {
            hashMapOf(
                "x-use-ppe" to "1",
                "x-tt-env-fe" to feppeHeader,
            )
        } ?: hashMapOf()
        val config = IBrowserService.BrowserConfig(methodSet, beforeMethodSet, "drama", specialHeaders)
        // The same config object is registered for every host. If browserService() returns null,
        // all of these calls are skipped.
        RewardSDK.browserService()?.registerBrowserConfig("boe-sp-api.bytedance.net", config)
        RewardSDK.browserService()?.registerBrowserConfig("sp-api.bytedance.net", config)
        RewardSDK.browserService()?.registerBrowserConfig("sp-api.csjdeveloper.com", config)
        RewardSDK.browserService()?.registerBrowserConfig("boe-sp-api.csjdeveloper.com", config)
        RewardSDK.browserService()?.registerBrowserConfig("reward-api.csjplatform.com", config)
        RewardSDK.browserService()?.registerBrowserConfig("boe-reward-api.bytedance.net", config)
    }


    private class AccountService : IAccountService {

        /**
         * A logged-in user is reported to the SDK at once without any UI. Otherwise the login
         * guide is shown, and the context must be an Activity, since the cast throws for any other
         * Context. A null redCallback means success is never reported.
         */
        override fun login(
            context: Context,
            extra: MutableMap<String, String>?,
            redCallback: IRedLoginCallback?,
        ) {
            if (LoginService.isLoggedIn) {
                redCallback?.let {
                    val alralinAccount = PangrowthAccount()
                    alralinAccount.setLogin(true)
                    alralinAccount.setUserId(LoginService.getUserInfo()?.uid!!)
                    alralinAccount.setAvatarUrl(LoginService.getUserInfo()?.avatar ?: "")
                    alralinAccount.setNickName(LoginService.getUserInfo()?.nickName ?: "")
                    it.onSuccess(alralinAccount)
                }
            } else {
                LoginGuide.show(
                    context as Activity,
                    GuideStyle.WITHDRAW,
                    LoginResultCallback(redCallback)
                )
            }
        }

        /**
         * Declines this login variant by returning false without doing anything.
         */
        override fun login(
            context: Context,
            loginType: PangrowthLoginType,
            params: HashMap<String, Any>?,
        ): Boolean {
            return false
        }

        override fun handleMicroGameActivityLoginResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
        ): Boolean {
            return false
        }

        /**
         * Turns the result of a guided login into the SDK's callback shape. The failure code and
         * message are dropped because onFailed takes no arguments.
         */
        private class LoginResultCallback(private val redLoginCallback: IRedLoginCallback?) :
            LoginCallback {

            override fun onLoginSuccess(userInfo: UserInfo2) {
                redLoginCallback?.let {
                    val alralinAccount = PangrowthAccount()
                    alralinAccount.setLogin(true)
                    alralinAccount.setUserId(userInfo.uid)
                    alralinAccount.setAvatarUrl(userInfo.avatar)
                    alralinAccount.setNickName(userInfo.nickName)
                    it.onSuccess(alralinAccount)
                }
            }

            override fun onLoginFailed(code: Int, message: String) {
                redLoginCallback?.onFailed()
            }
        }
    }

    private class AccountUpdateListener : LoginStateListener {

        /**
         * Ignores the isLoggedIn argument and reads LoginService again. If the user is logged in
         * but has no user info, the else branch reports the user as logged out.
         */
        override fun onLoginStateChanged(isLoggedIn: Boolean) {
            if (LoginService.isLoggedIn && LoginService.getUserInfo() != null) {
                val alralinAccount = PangrowthAccount()
                alralinAccount.setLogin(true)
                alralinAccount.setUserId(LoginService.getUserInfo()?.uid!!)
                alralinAccount.setAvatarUrl(LoginService.getUserInfo()?.avatar ?: "")
                alralinAccount.setNickName(LoginService.getUserInfo()?.nickName ?: "")
                RewardSDK.updateAccount(alralinAccount)
            } else {
                val alralinAccount = PangrowthAccount()
                alralinAccount.setLogin(false)
                RewardSDK.updateAccount(alralinAccount)
            }
        }
    }

    /**
     * 覆盖Pangrowth的行为
     */
    private class RedPackageFunc(private val redConfig: RedConfig) : AbsRedPackageFunc() {

        override fun clickDPButton(
            context: Context,
            dpSDKClickType: DpSDKClickType,
            extra: Map<String, String>,
        ) {
            // Drama clicks only post a ResumeEvent, and neither catFunction nor the default
            // handling sees them.
            if (dpSDKClickType == DpSDKClickType.DRAMA) {
                EventBus.getBus().post(ResumeEvent())
                return
            }
            val func = redConfig.catFunction
            if (func != null) {
                func.clickDPButton(context, dpSDKClickType, extra)
            } else {
                super.clickDPButton(context, dpSDKClickType, extra)
            }
        }

        override fun clickMicroAppButton(context: Context, openSchema: String) {
            val func = redConfig.catFunction
            if (func != null) {
                func.clickMicroAppButton(context, openSchema)
            } else {
                super.clickMicroAppButton(context, openSchema)
            }
        }

        override fun openSchema(context: Context, openSchema: String): Boolean {
            val func = redConfig.catFunction
            if (func != null) {
                return func.openSchema(context, openSchema)
            } else {
                return super.openSchema(context, openSchema)
            }
        }

        /**
         * The pendant listener is chosen by the same rule as the clicks: catFunction if set,
         * otherwise the base class.
         */
        override fun pendantClickListenerProvider(): IAlralinPendantClickListener {
            val func = redConfig.catFunction
            if (func != null) {
                return func.pendantClickListenerProvider()
            } else {
                return super.pendantClickListenerProvider()
            }
        }
    }

    /**
     * Supplies the event tag "drama", the same tag passed to the browser config in
     * registerListeners.
     */
    private class AppConfig : IAppConfig() {
        override fun getEventTag(): String = "drama"

        /**
         * Builds a new map on each call, with the pendant turned off inside DP.
         */
        override fun getExtraConfig(): MutableMap<String, Any> =
            hashMapOf<String, Any>().apply {
                put(AppConfigConstants.DISABLE_PENDANT_IN_DP, true)
            }
    }

    /**
     * Reward events are only logged, and nothing else reacts to them here.
     */
    private class TaskRewardListener : ITaskRewardListener {
        override fun onTaskReward(taskReward: TaskReward) {
            Log.d("InitHelper", "onTaskReward: $taskReward")
        }
    }
}
