/*
 * Implements ILuckyCatService as a thin layer: most overrides pass their arguments straight to a
 * singleton manager or static helper (LuckyCatManager, CustomTaskManager, CommonManager,
 * PendantFacade, the wallet service looked up through ServiceManager, and others) and return that
 * result unchanged. The class keeps no state of its own, so any required call order is set by
 * those delegates; init hands the application and config to LuckyCatManager. Two methods do real
 * work here. onSettingData fans one settings JSON out to several ad-control stores. The generic
 * createPendantView reads the requested pendant type from the callback's declared type argument,
 * routes to the matching factory and reports failures through that callback.
 */
package com.bytedance.ug.sdk.luckycat.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ICommonListenerCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGetNoticeInfoCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig
import com.bytedance.ug.sdk.luckycat.api.custom_task.CustomTaskManager
import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateMultiTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.luckycat.api.manager.CommonManager
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.new_pendant.AppPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IAppPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelUpPendant
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IMealPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITreasureBoxPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWxPendant
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelUpPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WxPendantConfig
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment
import com.bytedance.ug.sdk.luckycat.impl.localpush.LocalPushManager
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.TaskPendantManager
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.ProgressPendantManager
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerTaskFetcher
import com.bytedance.ug.sdk.luckycat.impl.view.TaskEntranceFactory
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatAppStore
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatTokenStore
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.adcontrol.AdPreloader
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.adcontrol.RitMapStore
import com.alralin.nounsdk.proguard.adcontrol.ScreenAdQuota
import com.alralin.nounsdk.proguard.auth.AuthEventBus
import com.alralin.nounsdk.proguard.account.AccountRefreshEvent
import com.alralin.nounsdk.proguard.binding.AccountBindingManager
import com.alralin.nounsdk.proguard.webview.WebviewPreloader
import com.alralin.nounsdk.proguard.config2.FeatureFlag
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.alralin.nounsdk.proguard.pendant.PendantFacade
import com.alralin.nounsdk.proguard.timesync.TimeSyncManager
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import java.lang.reflect.ParameterizedType

import org.json.JSONObject

/**
 * Has no instance fields, so separate instances behave alike; whatever state these calls change
 * belongs to the delegates.
 */
class LuckyCatServiceImpl : ILuckyCatService {
    companion object {
        /**
         * Log tag for the debug and error messages in clearWXTokenCache and createPendantView.
         */
        private const val TAG = "LuckyCatServiceImpl"
    }

    override fun init(application: Application, luckyCatConfig: LuckyCatConfig) {
        LuckyCatManager.getInstance().init(application, luckyCatConfig)
    }

    /**
     * Tells LuckyCatManager first, then AccountBindingManager, and only then posts an
     * AccountRefreshEvent on the AuthEventBus, so the event goes out after both direct updates
     * have been issued.
     */
    override fun onAccountRefresh(isLogin: Boolean) {
        LuckyCatManager.getInstance().handleAccountRefresh(isLogin)
        AccountBindingManager.onAccountRefresh(isLogin)
        AuthEventBus.getInstance().post(AccountRefreshEvent())
    }

    /**
     * Spreads one settings object over four consumers: experiment settings, the rit map, the
     * screen ad quota and a delayed ad preload, in that order.
     */
    override fun onSettingData(data: JSONObject) {
        // optBoolean yields false when the key is absent or not a boolean, so settings without
        // this flag take the save branch below.
        val hitCsjAntispam = data.optBoolean("hit_csj_antispam")
        ExperimentConfig.applySettings(data)
        // For example, {"hit_csj_antispam": true} clears the stored rit map, while {} or
        // {"hit_csj_antispam": false} saves a map from the same data.
        if (!hitCsjAntispam) {
            RitMapStore.saveRitMap(data)
        } else {
            RitMapStore.clearRitMap()
        }
        ScreenAdQuota.updateConfig(data)
        // The preload gets the full settings object plus a delay argument of 500.
        AdPreloader.postPreloadDelayed(data, 500L)
    }

    override fun setIsNewUser(isNewUser: Boolean) {
        // The new-user value directly sets whether FeatureFlag is enabled.
        FeatureFlag.getInstance().setEnabled(isNewUser)
    }

    override fun startPendantView(tag: String) {
        PendantFacade.start(tag)
    }

    override fun stopPendantView(tag: String) {
        PendantFacade.stop(tag)
    }

    /**
     * The value comes from PendantFacade's Y offset and is returned unchanged.
     */
    override fun getArticleNotifyDuration(): Int {
        return PendantFacade.getOffsetY()
    }

    /**
     * The value comes from PendantFacade's X offset and is returned unchanged.
     */
    override fun getVideoNotifyDuration(): Int {
        return PendantFacade.getOffsetX()
    }

    /**
     * The result is PendantFacade's visibility flag.
     */
    override fun isPendantTaskDone(): Boolean {
        return PendantFacade.isPendantVisible()
    }

    /**
     * Returns whatever TimeSyncManager holds as its latest data; the return type allows null.
     */
    override fun getRedDotData(): JSONObject? {
        return TimeSyncManager.getInstance().getLatestData()
    }

    /**
     * Starting the red dot means initializing the TimeSyncManager singleton.
     */
    override fun startRedDot() {
        TimeSyncManager.getInstance().init()
    }

    override fun createPendantView(context: Context, page: String): IFloatPendantView? {
        return PendantFacade.createView(context, page)
    }

    /**
     * If the store has no API object, the safe call skips handling, and neither the intent nor the
     * handler is touched.
     */
    override fun handleWXIntent(context: Context, intent: Intent, handler: IWXAPIEventHandler) {
        WechatAppStore.getStore(context).getApi()
                ?.handleIntent(intent, handler)
    }

    /**
     * This overload forwards the TaskExtra; updateTaskProgress below uses the manager overload
     * without it.
     */
    override fun updateMultiTimeTask(taskKey: String, showToast: Boolean, progressValue: Int,
                                     callback: IUpdateMultiTimeTaskCallback, taskExtra: TaskExtra) {
        CustomTaskManager.updateMultiTimeTask(taskKey, showToast, progressValue, callback, taskExtra)
    }

    override fun getTaskTabFragment(): ITaskTabFragment {
        return LuckyCatManager.getInstance().createTaskTabFragment()
    }

    /**
     * Same kind of result as getTaskTabFragment, but built by LuckyCatManager's alternate factory
     * method.
     */
    override fun getTaskTabFragmentV2(): ITaskTabFragment {
        return LuckyCatManager.getInstance().createTaskTabFragmentAlt()
    }

    override fun tryShowRedPacket(context: Context, callback: IRedCallback?) {
        RedManager.tryShowRedPacket(context, callback)
    }

    override fun updateOneTimeTaskDone(taskKey: String, showToast: Boolean, callback: IUpdateOneTimeTaskCallback, step: Int, taskExtra: TaskExtra) {
        CustomTaskManager.updateOneTimeTaskDone(taskKey, showToast, callback, step, taskExtra)
    }

    override fun getOneTimeTaskStatus(taskKey: String, callback: IOneTimeTaskCallback) {
        CustomTaskManager.getOneTimeTaskStatus(taskKey, callback)
    }

    override fun getMultiTimeTaskProgress(taskKey: String, callback: IMultiTimeTaskCallback) {
        CustomTaskManager.getMultiTimeTaskProgress(taskKey, callback)
    }

    /**
     * Calls the CustomTaskManager overload that takes no TaskExtra.
     */
    override fun updateTaskProgress(taskKey: String, showToast: Boolean, progressValue: Int, callback: IUpdateMultiTimeTaskCallback) {
        CustomTaskManager.updateMultiTimeTask(taskKey, showToast, progressValue, callback)
    }

    override fun registerTaskRewardListener(listener: ITaskRewardListener) {
        LuckyCatManager.getInstance().addTaskRewardListener(listener)
    }

    override fun unregisterTaskRewardListener(listener: ITaskRewardListener) {
        LuckyCatManager.getInstance().removeTaskRewardListener(listener)
    }

    /**
     * Reward listeners are registered on the wallet service that ServiceManager returns, not on
     * LuckyCatManager.
     */
    override fun registerRewardQueryListener(callback: IRewardChangeListener) {
        ServiceManager.getInstance().getService(IWalletService::class.java).registerWalletChangeListener(callback)
    }

    override fun unregisterRewardQueryListener(callback: IRewardChangeListener) {
        ServiceManager.getInstance().getService(IWalletService::class.java).unregisterWalletChangeListener(callback)
    }

    override fun queryCurrentReward(callback: IGetRewardOneTimeCallback) {
        ServiceManager.getInstance().getService(IWalletService::class.java).queryWallet(callback)
    }

    override fun queryNoticeInfo(callback: IGetNoticeInfoCallback) {
        LuckyCatManager.getInstance().queryNoticeInfo(callback)
    }

    override fun registerCpmListener(callback: ICpmCallback) {
        LuckyCatManager.getInstance().registerCpmListener(callback)
    }

    /**
     * Takes no listener argument, unlike registerCpmListener.
     */
    override fun unregisterCpmListener() {
        LuckyCatManager.getInstance().unregisterCpmListener()
    }

    /**
     * Fixes the step at 1 and moves the callback ahead of the TaskExtra to match
     * updateOneTimeTaskDone's parameter order.
     */
    override fun updateOneTimeTaskDoneByExtra(taskKey: String, showToast: Boolean, taskExtra: TaskExtra, callback: IUpdateOneTimeTaskCallback) {
        CustomTaskManager.updateOneTimeTaskDone(taskKey, showToast, callback, 1, taskExtra)
    }

    /**
     * Does the same as updateMultiTimeTask above; only the order of the callback and TaskExtra
     * parameters differs.
     */
    override fun updateTaskProgressByExtra(taskKey: String, showToast: Boolean, progressValue: Int, taskExtra: TaskExtra, callback: IUpdateMultiTimeTaskCallback) {
        CustomTaskManager.updateMultiTimeTask(taskKey, showToast, progressValue, callback, taskExtra)
    }

    override fun requestCommon(type: String, data: JSONObject, callback: IRequestCommonCallback) {
        CommonManager.requestCommon(type, data, callback)
    }

    override fun registerCommonListener(callback: ICommonListenerCallback) {
        CommonManager.registerCommonListener(callback)
    }

    override fun unregisterCommonListener() {
        CommonManager.unregisterCommonListener()
    }

    override fun getTaskEntrance(activity: Activity, taskKey: String): ITaskEntrance {
        return TaskEntranceFactory.createTaskEntrance(activity, taskKey)
    }

    override fun checkTaskReward(taskKey: String, callback: ICheckRewardCallback) {
        LuckyCatManager.getInstance().checkTaskReward(taskKey, callback)
    }

    override fun goReward(context: Context, model: SchemaModel, callback: IGoRewardCallback) {
        LuckyCatManager.getInstance().goReward(context, model, callback)
    }

    /**
     * The string form goes through LuckyCatManager.openUrl, and its Boolean result is returned as
     * is.
     */
    override fun openSchema(context: Context, schema: String): Boolean {
        return LuckyCatManager.getInstance().openUrl(context, schema)
    }

    /**
     * The SchemaModel form goes through openSchemaModel instead of openUrl.
     */
    override fun openSchema(context: Context, model: SchemaModel): Boolean {
        return LuckyCatManager.getInstance().openSchemaModel(context, model)
    }

    override fun tryShowPush(activity: Activity, callback: AbsPushCallback?) {
        LocalPushManager.showPush(activity, callback)
    }

    /**
     * Takes the store's context from InnerManager, not from a caller, and passes all three token
     * values through even when they are null.
     */
    override fun transmitWxTokenToSDK(accessToken: String?, refreshToken: String?, openId: String?) {
        WechatAppStore.getStore(InnerManager.getContext())
                .saveToken(accessToken, refreshToken, openId)
    }

    override fun preloadWebview() {
        WebviewPreloader.preload()
    }

    /**
     * The three version getters each return a constant from LuckyCatManager; the short name comes
     * from SDK_VERSION.
     */
    override fun getVersionCode(): Int {
        return LuckyCatManager.VERSION_CODE
    }

    override fun getVersionName(): String {
        return LuckyCatManager.VERSION_NAME
    }

    override fun getVersionNameShort(): String {
        return LuckyCatManager.SDK_VERSION
    }

    /**
     * Clears the WechatTokenStore obtained from InnerManager's context.
     */
    override fun clearWXTokenCache() {
        Logger.d(TAG, "LuckyCatServiceImpl clearWXTokenCache")
        WechatTokenStore.getStore(InnerManager.getContext()).clear()
    }

    /**
     * The unchecked casts below are made only after the resolved type has matched the same
     * interface class, so the cast's type argument always matches the branch. Error codes sent to
     * the callback: -1 when the type can't be read or isn't supported, and -3 when the config
     * isn't the subtype that branch needs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : IPendantView?> createPendantView(config: PendantConfig, callback: IPendantViewCreatedCallback<T>) {
        // Taken from the config up front because most branches need only the context, not the
        // config subtype.
        val context = config.context
        // The requested pendant type is taken from the callback's generic type argument
        val type = runCatching {
            // Reads the first interface the callback's class declares, so the type argument must
            // be written on that class, as in an object implementing
            // IPendantViewCreatedCallback<ITimerPendantView>. A class declaring no interfaces
            // throws on index 0; runCatching catches that, logs it and yields null. A raw,
            // non-parameterized interface also gives null.
            val genericInterface = callback.javaClass.genericInterfaces[0]
            (genericInterface as? ParameterizedType)?.actualTypeArguments?.get(0)
        }
                .onFailure {
                    Logger.e(TAG, "LuckyCatServiceImpl: createPendantView parse parameterized type failed, errMsg = ${it.message}")
                }.getOrNull()
        Logger.d(TAG, "LuckyCatServiceImpl: createPendantView parse type, $type")
        // An unresolved type ends the call with code -1 and a null message, and no factory runs.
        if (type == null) {
            callback.onFailed(-1, null)
            return
        }

        // Matching uses Class equality, so a subinterface or wildcard argument falls through to
        // the unsupported branch. The timer pendant is not built directly: the context, callback
        // and resolved type are wrapped in a PendantViewResultCallback and handed to the timer
        // task request.
        if (type == ITimerPendantView::class.java) {
            TimerTaskFetcher.requestTimerTaskInfo(PendantViewResultCallback(context, callback as IPendantViewCreatedCallback<ITimerPendantView>, type))
        } else if (type == ISigninPendantView::class.java) {
            // The sign-in, meal and treasure box pendants need only the context and callback, so
            // any PendantConfig subtype is accepted for them.
            TaskPendantManager.createSigninPendant(context, callback as IPendantViewCreatedCallback<ISigninPendantView>)
        } else if (type == IWalletPendantView::class.java) {
            // Wallet pendants need the WalletPendantConfig itself, so the whole config goes to the
            // wallet service.
            if (config is WalletPendantConfig) {
                ServiceManager.getInstance().getService(IWalletService::class.java)
                        ?.createWalletPendant(config, callback as IPendantViewCreatedCallback<IWalletPendantView>)
            } else {
                // A plain PendantConfig sent with a wallet-typed callback ends here with code -3.
                callback.onFailed(-3, "必须传入WalletPendantConfig")
            }
        } else if (type == IMealPendantView::class.java) {
            TaskPendantManager.createMealPendant(context, callback as IPendantViewCreatedCallback<IMealPendantView>)
        } else if (type == ITreasureBoxPendantView::class.java) {
            TaskPendantManager.createTreasureBoxPendant(context, callback as IPendantViewCreatedCallback<ITreasureBoxPendantView>)
        } else if (type == IAppPendantView::class.java) {
            // App pendants use the config's taskKey; the config itself is not passed on.
            if (config is AppPendantConfig) {
                TaskPendantManager.createAppPendant(context, config.taskKey, callback as IPendantViewCreatedCallback<IAppPendantView>)
            } else {
                callback.onFailed(-3, "必须传入AppPendantConfig")
            }
        } else if (type == ILevelPendantView::class.java) {
            // Level pendants, like wallet pendants, are built by the wallet service from the full
            // config.
            if (config is LevelPendantConfig) {
                ServiceManager.getInstance().getService(IWalletService::class.java)
                        ?.createLevelPendant(config, callback as IPendantViewCreatedCallback<ILevelPendantView>)
            } else {
                callback.onFailed(-3, "必须传入LevelPendantConfig")
            }
        } else if (type == IWxPendant::class.java) {
            if (config is WxPendantConfig) {
                // WeChat and level-up pendants both go to ProgressPendantManager with their typed
                // config.
                ProgressPendantManager.loadWxPendant(config, callback as IPendantViewCreatedCallback<IWxPendant>)
            } else {
                callback.onFailed(-3, "必须传入WxPendantConfig")
            }
        } else if (type == ILevelUpPendant::class.java) {
            if (config is LevelUpPendantConfig) {
                ProgressPendantManager.loadLevelUpPendant(config, callback as IPendantViewCreatedCallback<ILevelUpPendant>)
            } else {
                callback.onFailed(-3, "必须传入LevelUpPendantConfig")
            }
        } else {
            // Reached when a type argument was read but matches none of the nine supported
            // interfaces.
            callback.onFailed(-1, "不支持该挂件")
        }
    }
}
