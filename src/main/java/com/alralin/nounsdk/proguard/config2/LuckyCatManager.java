/*
 * Central singleton that wires the reward SDK into an Android application and routes task and
 * reward requests to per-task managers. `init` must run once with the Application and config. It
 * registers service implementations, sets up config, receivers, web and bridge helpers, the page
 * cache, local push, red-packet config and Wxauth, then marks the instance initialized and calls
 * `onDeviceIdUpdate`. The one-time readiness work runs only after `initialized` is true and a
 * non-empty device id has arrived, either from the config manager or from `ConfigPoller`. After
 * that, `checkTaskReward` and `goReward` dispatch by task key or schema URL, `getReward` wraps the
 * reward API with optional toasts, and the CPM and task-reward listeners are plain fan-out points
 * kept in fields.
 */
package com.alralin.nounsdk.proguard.config2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.detect.IUnit;
import com.bytedance.ug.sdk.detect.Detector;
import com.bytedance.ug.sdk.detect.UnitManager;
import com.bytedance.ug.sdk.detect.Visibility;
import com.bytedance.ug.sdk.detect.poster.DefaultDebugPoster;
import com.alralin.nounsdk.proguard.sdkversion.SdkVersionDetection;
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData;
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetNoticeInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ISdkInitCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.config.WXAuthConfig;
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward;
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward;
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent;
import com.bytedance.ug.sdk.luckycat.api.reward_video.RewardVideoManager;
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;
import com.bytedance.ug.sdk.luckycat.api.view.IViewExposedListener;
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.JsBridgeManager;
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PreCreateManager;
import com.bytedance.ug.sdk.luckycat.impl.dialog.RewardResultDialog;
import com.bytedance.ug.sdk.luckycat.impl.localpush.LocalPushManager;
import com.bytedance.ug.sdk.luckycat.impl.receiver.ShutdownReceiver;
import com.bytedance.ug.sdk.luckycat.impl.view.TaskTabFragment;
import com.bytedance.ug.sdk.luckycat.impl.view.TaskTabUrlProvider;
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatAppStore;
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatTokenListener;
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatTokenProvider;
import com.bytedance.ug.sdk.luckycat.utils.ActivityStackUtils;
import com.bytedance.ug.sdk.luckycat.utils.CrashHandler;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.ug.sdk.luckycat.utils.SharePrefHelper;
import com.bytedance.ug.sdk.luckycat.utils.UriUtils;
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils;
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig;
import com.alralin.nounsdk.proguard.ad.AdLoader;
import com.alralin.nounsdk.proguard.auth.AuthHandler;
import com.alralin.nounsdk.proguard.authorization.AlipayAuthAgree;
import com.alralin.nounsdk.proguard.authorization.AlipayAuthRefuse;
import com.alralin.nounsdk.proguard.authorization.WechatAuthAgree;
import com.alralin.nounsdk.proguard.authorization.WechatAuthRefuse;
import com.alralin.nounsdk.proguard.gecko.GeckoOfflineManager;
import com.alralin.nounsdk.proguard.browser.BrowserPage;
import com.alralin.nounsdk.proguard.callback.RedDoneRequest;
import com.alralin.nounsdk.proguard.calendar.UrlRouter;
import com.alralin.nounsdk.proguard.common.GetRewardApi;
import com.alralin.nounsdk.proguard.common.GetRewardRequest;
import com.alralin.nounsdk.proguard.common.RewardParser;
import com.alralin.nounsdk.proguard.common.NoticeInfoRequest;
import com.alralin.nounsdk.proguard.common.RewardCallback;
import com.alralin.nounsdk.proguard.config.ConfigPoller;
import com.alralin.nounsdk.proguard.withdrawimpl.AuthenticatedWithdrawService;
import com.alralin.nounsdk.proguard.withdrawimpl.FailingWithdrawService;
import com.alralin.nounsdk.proguard.withdrawimpl.SucceedingWithdrawService;
import com.alralin.nounsdk.proguard.withdrawimpl.TestWithdrawService;
import com.alralin.nounsdk.proguard.dramaunlock.DramaUnlocker;
import com.alralin.nounsdk.proguard.treasure.TreasureManager;
import com.alralin.nounsdk.proguard.taskmeal.RewardChecker;
import com.alralin.nounsdk.proguard.executor.TaskExecutor;
import com.alralin.nounsdk.proguard.event2.EventReporter;
import com.alralin.nounsdk.proguard.event2.InitEvents;
import com.alralin.nounsdk.proguard.event2.MonitorEventCache;
import com.alralin.nounsdk.proguard.mockad.DelayedFailureMockAd;
import com.alralin.nounsdk.proguard.mockad.DirectMockAdLoader;
import com.alralin.nounsdk.proguard.mockad.MultiDelayMockAd;
import com.alralin.nounsdk.proguard.model2.RedPacketModel;
import com.alralin.nounsdk.proguard.pagecache.PageCacheConfig;
import com.alralin.nounsdk.proguard.pagecache.PageCacheManager;
import com.alralin.nounsdk.proguard.pagecache.PageCacheProvider;
import com.alralin.nounsdk.proguard.pagecache.TaskTabUrlHolder;
import com.alralin.nounsdk.proguard.pendant.PendantFacade;
import com.alralin.nounsdk.proguard.redpacket.RedPacketApi;
import com.alralin.nounsdk.proguard.redpacket3.RedPacketDirectService;
import com.alralin.nounsdk.proguard.redpacket3.RedPacketHandlerService;
import com.alralin.nounsdk.proguard.redpacket3.RedPacketNoopService;
import com.alralin.nounsdk.proguard.redpacket3.RedPacketSilentService;
import com.alralin.nounsdk.proguard.redpacket4.RedPacketUnitRegistry;
import com.alralin.nounsdk.proguard.settings.SettingsCache;
import com.alralin.nounsdk.proguard.signin.SigninHelper;
import com.alralin.nounsdk.proguard.timesync.TimeSyncManager;
import com.alralin.nounsdk.proguard.wallet.WalletServiceImpl;
import com.alralin.nounsdk.proguard.withdraw.AuthRequestDelegate;
import com.alralin.nounsdk.proguard.withdraw.WithdrawAuthRequester;
import com.alralin.nounsdk.proguard.withdraw2.WithdrawService;
import com.alralin.nounsdk.proguard.zlink.CrossZoneZlinkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

/**
 * Process-wide instance reached through `getInstance`; the private constructor keeps other code
 * from creating a second one.
 */
public class LuckyCatManager {
    public static String VERSION_NAME = "1.1.8.0";
    public static String SDK_VERSION = "1.1.8";
    public static int VERSION_CODE = 1180;

    /**
     * Set only at the end of `init` and read without locking by `isInitialized`, `isInitDone` and
     * `onDeviceIdUpdate`, so volatile makes the write visible across threads.
     */
    private volatile boolean initialized = false;
    /**
     * Becomes true once, inside the synchronized `onDeviceIdUpdate`, and nothing here resets it,
     * so the readiness work runs at most once per process.
     */
    private volatile boolean deviceIdReady = false;
    private Context appContext;
    private Application application;
    /**
     * Plain ArrayList: duplicates are kept and each copy is notified, and listeners must not add
     * or remove themselves from inside `onTaskReward`, since that changes the list during
     * iteration.
     */
    private List<ITaskRewardListener> taskRewardListeners = new ArrayList<>();
    /**
     * Holds a single CPM receiver; registering again replaces the previous one rather than adding
     * to it.
     */
    private ICpmCallback cpmCallback;
    /**
     * Called and cleared in `onDeviceIdUpdate`, so it must be set before the device id becomes
     * ready to be called at all, and it fires at most once.
     */
    private ISdkInitCallback initCallback;

    private LuckyCatManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance when `InstanceHolder` is first loaded, on the
     * first call here, and class initialization guarantees it is built only once.
     */
    public static LuckyCatManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setApplication(Application application) {
        ActivityTracker.getInstance().registerTracking(application);
    }

    public void init(Application application, LuckyCatConfig config) {
        // Services are registered first so the `RedPacketApi` lookup later in this method, and any
        // other service lookups made during setup, can find an implementation.
        registerServices();
        this.application = application;
        appContext = application.getApplicationContext();
        ExperimentConfig.setContext(appContext);

        ActivityStackUtils.init(appContext);
        // Guards the receiver registration in case the application returns no context; the
        // shutdown receiver is registered for the system shutdown broadcast.
        if (appContext != null) {
            appContext.registerReceiver(new ShutdownReceiver(), new IntentFilter("android.intent.action.ACTION_SHUTDOWN"));
        }
        // The config manager must be initialized before anything below reads the device id, task
        // tab URL, debug flag or Wxauth config from it.
        LuckyCatConfigManager.getInstance().init(application, config);
        // Runs while `initialized` is still false, so its direct `onDeviceIdUpdate` call returns
        // early; the repeat call at the end of `init` is what completes readiness when the device
        // id is already known.
        initConfigUpdate();

        CrashHandler.INSTANCE.init();
        GeckoOfflineManager.getInstance().init(application);
        PreCreateManager.INSTANCE.initPreCreate(application);
        JsBridgeManager.INSTANCE.initBridge();
        PendantFacade.init(application);
        // Stores the task tab URL as it stands after config setup, for the page cache and other
        // readers of the holder.
        TaskTabUrlHolder.INSTANCE.update(LuckyCatConfigManager.getInstance().getTaskTabUrlWithParams());

        // only pages of type 2 are cached
        ArrayList<Integer> pageCache = new ArrayList<>();
        pageCache.add(2);
        // The provider builds a fresh `BrowserPage` on the task tab URL for page type 2 and
        // returns null for every other type.
        PageCacheManager.INSTANCE.register(new PageCacheConfig(pageCache, 1, new PageCacheProvider() {
            @Override
            public BrowserPage providePage(int pageType) {
                Logger.d("luckycat", "provide page cache, pageType = " + pageType);
                if (pageType == 2) {
                    return new BrowserPage(LuckyCatConfigManager.getInstance().getTaskTabUrlWithParams());
                }
                return null;
            }
        }));
        LizardHelper.INSTANCE.init();
        LuckyCatManager.getInstance().setApplication(application);
        initLocalPush(config);
        // Uses the default, unnamed `RedPacketApi` registration, which is
        // `RedPacketDirectService`.
        ServiceManager.getInstance().getService(RedPacketApi.class).setConfig(config.getRedPacketConfig());
        initWxAuth();
        // Set before `registerUnits` and the device id call so that `onDeviceIdUpdate` no longer
        // returns early.
        initialized = true;
        registerUnits();
        // Second readiness attempt with the config's device id; if it is empty, readiness waits
        // for the `ConfigPoller` callback started in `initConfigUpdate`.
        onDeviceIdUpdate(LuckyCatConfigManager.getInstance().getDeviceId());
    }

    /**
     * Each interface gets a default implementation plus alternates registered under name keys,
     * which callers can select by key; `RedPacketApi` has three alternates and `AuthHandler` one,
     * keyed "test".
     */
    private void registerServices() {
        ServiceManager.getInstance().registerService(IWalletService.class, new WalletServiceImpl());
        ServiceManager.getInstance().registerService(AuthHandler.class, new WithdrawAuthRequester());
        ServiceManager.getInstance().registerService(AuthHandler.class, "test", new AuthRequestDelegate());
        ServiceManager.getInstance().registerService(AdLoader.class, new DirectMockAdLoader());
        ServiceManager.getInstance().registerService(AdLoader.class, "播放成功", new MultiDelayMockAd());
        ServiceManager.getInstance().registerService(AdLoader.class, "播放失败", new DelayedFailureMockAd());
        ServiceManager.getInstance().registerService(WithdrawService.class, new AuthenticatedWithdrawService());
        ServiceManager.getInstance().registerService(WithdrawService.class, "真授权假提现", new TestWithdrawService());
        ServiceManager.getInstance().registerService(WithdrawService.class, "提现成功", new SucceedingWithdrawService());
        ServiceManager.getInstance().registerService(WithdrawService.class, "提现失败", new FailingWithdrawService());
        ServiceManager.getInstance().registerService(RedPacketApi.class, new RedPacketDirectService());
        ServiceManager.getInstance().registerService(RedPacketApi.class, "自动提现", new RedPacketHandlerService());
        ServiceManager.getInstance().registerService(RedPacketApi.class, "看视频提现", new RedPacketNoopService());
        ServiceManager.getInstance().registerService(RedPacketApi.class, "手动提现", new RedPacketSilentService());
    }

    /**
     * The red-packet units and four authorization units are added in every build, but the unit
     * manager and detector are initialized, and detection started, only when the config reports
     * debug.
     */
    private void registerUnits() {
        for (IUnit unit : RedPacketUnitRegistry.INSTANCE.createUnits()) {
            UnitManager.INSTANCE.add(unit);
        }
        UnitManager.INSTANCE.add(new WechatAuthRefuse());
        UnitManager.INSTANCE.add(new WechatAuthAgree());
        UnitManager.INSTANCE.add(new AlipayAuthRefuse());
        UnitManager.INSTANCE.add(new AlipayAuthAgree());
        if (LuckyCatConfigManager.getInstance().isDebug()) {
            UnitManager.INSTANCE.init(application, Visibility.INTERNAL);
            Detector.INSTANCE.registerDetection(new SdkVersionDetection());
            Detector.INSTANCE.registerPoster(new DefaultDebugPoster(application));
            Detector.INSTANCE.detect();
        }
    }

    /**
     * Does nothing when there is no Wxauth config; otherwise sets the app id on the store and
     * calls the store's `init` last, after any provider and listener are attached.
     */
    private void initWxAuth() {
        WXAuthConfig wxAuthConfig = LuckyCatConfigManager.getInstance().getWXAuthConfig();
        if (wxAuthConfig != null) {
            final WXAuthConfig.ITokenProvider developerAuthProvider = wxAuthConfig.getDeveloperTokenProvider();
            final WXAuthConfig.ITokenListener tokenUpdateListener = wxAuthConfig.getDeveloperTokenListener();
            WechatAppStore wechatAppStore = WechatAppStore.getStore(LuckyCatConfigManager.getInstance().getContext());
            wechatAppStore.setAppId(wxAuthConfig.getAppId());
            if (developerAuthProvider != null) {
                // A token provider and the forwarding listener are attached only when the
                // developer supplied a token provider; a listener without a provider is not wired.
                wechatAppStore.setTokenProvider(new WechatTokenProvider() {
                });
                if (tokenUpdateListener != null) {
                    wechatAppStore.setTokenListener(new WechatTokenListener() {
                        @Override
                        public void onTokenUpdate(String s, String s1, String s2) {
                            // Passes the three token values through unchanged to the developer's
                            // listener.
                            tokenUpdateListener.onTokenUpdate(s, s1, s2);
                        }
                    });
                }
            }
            Logger.i("luckycat", "RewardManager: setAppId = " + wxAuthConfig.getAppId());
            wechatAppStore.init();
        }
    }

    private void initLocalPush(LuckyCatConfig config) {
        // Hands the config's push callback to the local push manager, which issues the push
        // request.
        LocalPushManager.INSTANCE.requestPush(config.getPushCallback());
    }

    private void initConfigUpdate() {
        // Init is reported with 1 here, and again with 0 from `onDeviceIdUpdate` once readiness
        // completes.
        InitEvents.reportInit(1);
        // The one-time preference migration runs before the device id is read.
        upgradeHistoryData();
        String deviceId = LuckyCatConfigManager.getInstance().getDeviceId();
        // With no device id yet, readiness is left to `ConfigPoller`, whose delivered string is
        // passed straight to `onDeviceIdUpdate` as the device id.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.d("luckycat", "onConfigUpdate from ConfigUpdateManager");
            ConfigPoller.getInstance().start(new ConfigPoller.ConfigListener() {
                @Override
                public void onConfigUpdated(String configDataJson) {
                    onDeviceIdUpdate(configDataJson);
                }
            });
        } else {
            Logger.d("luckycat", "onConfigUpdate from self");
            onDeviceIdUpdate(deviceId);
        }
    }

    /**
     * Synchronized so concurrent calls from `init` and the poller cannot both pass the
     * `deviceIdReady` check; the checks run in order: not initialized, already ready, then empty
     * id.
     */
    public synchronized void onDeviceIdUpdate(String deviceId) {
        Logger.d("PL", "onDeviceIdUpdate");
        if (!initialized) return;
        Logger.d("PL", "onDeviceIdUpdate : has init");
        if (deviceIdReady) return;
        // An empty id returns without setting the flag, so a later call with a real id can still
        // complete readiness.
        if (TextUtils.isEmpty(deviceId)) return;
        deviceIdReady = true;
        SettingsUpdater.getInstance().requestUpdate();
        // Activity resume listening is registered only once the device id is ready, not in `init`.
        ActivityTracker.getInstance().registerResumeListener(application);
        if (initCallback != null) {
            initCallback.onSuccess();
            // Cleared after use so the developer callback runs only once, even if set again later.
            initCallback = null;
        }
        InitEvents.reportInit(0);
        // Events cached before readiness are flushed only after init has been reported with 0.
        MonitorEventCache.flushCachedEvents();
    }

    public void addTaskRewardListener(ITaskRewardListener listener) {
        taskRewardListeners.add(listener);
    }

    public void removeTaskRewardListener(ITaskRewardListener listener) {
        taskRewardListeners.remove(listener);
    }

    public void registerCpmListener(ICpmCallback callback) {
        Logger.d("luckycat", "registerCpmListener");
        cpmCallback = callback;
    }

    public void unregisterCpmListener() {
        Logger.d("luckycat", "unregisterCpmListener");
        cpmCallback = null;
    }

    /**
     * Drops the result silently when no CPM listener is registered.
     */
    public void dispatchCpmGet(int status, JSONObject response) {
        if (cpmCallback != null) {
            cpmCallback.onCpmGet(status, response);
        }
    }

    /**
     * Like `dispatchCpmGet`, this is a no-op when no listener is registered.
     */
    public void dispatchCpmError(int errCode, String errMsg) {
        if (cpmCallback != null) {
            cpmCallback.onError(errCode, errMsg);
        }
    }

    public void queryNoticeInfo(IGetNoticeInfoCallback listener) {
        Logger.d("luckycat", "queryNoticeInfo");
        // The notice request runs on `TaskExecutor`, and the listener is called by
        // `NoticeInfoRequest`, not on the caller's stack.
        TaskExecutor.execute(new NoticeInfoRequest(listener));
    }

    public void dispatchTaskReward(TaskReward taskReward) {
        // Listeners are notified synchronously on the caller's thread, in the order they were
        // added.
        for (ITaskRewardListener listener : taskRewardListeners) {
            listener.onTaskReward(taskReward);
        }
    }

    /**
     * Returns a new fragment instance on each call.
     */
    public ITaskTabFragment createTaskTabFragment() {
        return new TaskTabFragment();
    }

    /**
     * Also satisfies `ITaskTabFragment`, but is backed by `TaskTabUrlProvider`.
     */
    public ITaskTabFragment createTaskTabFragmentAlt() {
        return new TaskTabUrlProvider();
    }

    public boolean openUrl(Context context, String url) {
        return UrlRouter.openUrl(context, url);
    }

    /**
     * Turns the schema model into a URL against the page base URL and task tab URL; a null model
     * returns false without opening anything.
     */
    public boolean openSchemaModel(Context context, SchemaModel schemaModel) {
        if (schemaModel != null) {
            String url = UrlUtils.toSchema(schemaModel,
                    LuckyCatConfigManager.getInstance().getPageBaseUrl(),
                    LuckyCatConfigManager.getInstance().getTaskTabUrl());
            return openUrl(context, url);
        }

        return false;
    }

    /**
     * A null `taskKey` throws a NullPointerException at the switch. Exact keys are matched first;
     * other keys are matched by substring, so "custom_task_excitation_1" goes to the reward video
     * manager.
     */
    public void checkTaskReward(final String taskKey, final ICheckRewardCallback callback) {
        Logger.d("PL", "checkTaskReward taskKey: " + taskKey);
        switch (taskKey) {
            case "treasure": {
                TreasureManager.INSTANCE.checkRewardTreasure(taskKey, callback);
                break;
            }
            case "meal": {
                RewardChecker.INSTANCE.checkReward(taskKey, callback);
                break;
            }
            case "sign_in": {
                // The sign-in helper reports whether sign-in is done plus a URL suffix, and the
                // result is delivered through the callback.
                SigninHelper.INSTANCE.checkSigninStatus(new Function2<Boolean, String, Unit>() {
                    @Override
                    public Unit invoke(Boolean isSignDone, String url) {
                        url = "intent://get_reward?task_key=sign_in" + url;
                        // Status is 0 when sign-in is done and 1 when it is not; no extra data is
                        // passed.
                        callback.onSuccess(new CheckRewardResult(taskKey, isSignDone ? 0 : 1, url, null));
                        return Unit.INSTANCE;
                    }
                });
                break;
            }
            default: {
                // Checked before the zlink test, so a key containing both substrings goes to the
                // reward video manager.
                if (taskKey.contains("custom_task_excitation")) {
                    RewardVideoManager.INSTANCE.checkRewardVideo(taskKey, callback);
                } else if (taskKey.contains("crosszone_zlink")) {
                    CrossZoneZlinkManager.INSTANCE.checkReward(taskKey, callback);
                } else {
                    Logger.e("PL", "checkTaskReward taskKey cannot meet the requirement, please retry");
                    // Any unmatched key fails with code -1.
                    callback.onFail(-1, "inva taskKey cannot meet the requirement, please retry");
                }
                break;
            }
        }
    }

    /**
     * A null schema model, or a URL that is neither LuckyCat, HTTP nor intent, returns without
     * calling the callback.
     */
    public void goReward(final Context context, final SchemaModel schemaModel, final IGoRewardCallback iGoRewardCallback) {
        if (schemaModel != null) {
            String url = UrlUtils.toSchema(schemaModel,
                    LuckyCatConfigManager.getInstance().getPageBaseUrl(),
                    LuckyCatConfigManager.getInstance().getTaskTabUrl());
            if (UriUtils.isLuckyCatUrl(url) || UriUtils.isHttpUrl(url)) {
                openWebPage(context, url, iGoRewardCallback);
            } else if (UriUtils.isIntentUrl(url)) {
                handleIntentUrl(context, url, iGoRewardCallback);
            }
        }
    }

    private void openWebPage(Context context, String url,
                             final IGoRewardCallback iGoRewardCallback) {
        // Success is reported when the opened view is exposed, not when the open request is made;
        // the exposed view is passed as the second argument.
        UrlRouter.openUrlWithListener(context, url, new IViewExposedListener() {
            @Override
            public void onExpose(IExposeView iExposeView) {
                iGoRewardCallback.onSuccess(null, iExposeView);
            }
        });
        // The schema event is reported right after the open request, regardless of whether
        // exposure happens.
        EventReporter.report("do_task_api", new Pair<>("schema", url));
    }

    private void handleIntentUrl(final Context context, final String intentUrl,
                                 final IGoRewardCallback iGoRewardCallback) {
        Uri uri = Uri.parse(intentUrl);
        // May be null; every branch below must tolerate a missing task key.
        final String taskKey = uri.getQueryParameter("task_key");
        // The host picks the handler; a URL with no host throws at the switch, and an unknown host
        // falls through without calling the callback.
        switch (uri.getHost()) {
            case "get_reward": {
                // A missing or unrecognized task key under `get_reward` leaves the callback
                // uncalled.
                if (taskKey != null && !taskKey.isEmpty()) {
                    if (taskKey.equals("sign_in")) {
                        SigninHelper.INSTANCE.fetchSigninDetail(context, iGoRewardCallback);
                    } else if (taskKey.equals("treasure")) {
                        TreasureManager.INSTANCE.goReward(context, intentUrl, iGoRewardCallback);
                    } else if (taskKey.equals("redpacket")) {
                        // Requests the finished red-packet task with an empty parameter map and
                        // shows the result in a dialog.
                        RedDoneRequest.INSTANCE.fetchRedDoneTask(new HashMap<String, String>(), new RewardCallback<RedPacketModel>() {
                            @Override
                            public void onSuccess(RedPacketModel redPacketModel, CurrentRewardData currentRewardData) {
                                if (redPacketModel == null) {
                                    // A null model is reported as failure code -1 with an empty
                                    // message.
                                    iGoRewardCallback.onFail(-1, "");
                                    return;
                                }
                                List<Reward> rewards = new ArrayList<Reward>();
                                rewards.add(new Reward(redPacketModel.getRewardType(), redPacketModel.getRewardAmount()));
                                // The context is cast to Activity, so this path requires an
                                // Activity context.
                                RewardResultDialog rewardResultDialog = new RewardResultDialog((Activity) context,
                                        rewards, true, currentRewardData, null);
                                rewardResultDialog.show();
                                // Success is reported after the dialog is shown, with no payload
                                // or view.
                                iGoRewardCallback.onSuccess(null, null);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                iGoRewardCallback.onFail(code, msg);
                            }
                        });
                    } else if (taskKey.equals("unlock_video")) {
                        DramaUnlocker.Companion.startUnlock(context, intentUrl, iGoRewardCallback);
                    }
                }
                break;
            }
            case "crosszone_zlink": {
                String taskUrl = uri.getQueryParameter("task_url");
                // Defaults to false when the `completed` parameter is absent.
                boolean completed = uri.getBooleanQueryParameter("completed", false);
                CrossZoneZlinkManager.INSTANCE.goReward(context, taskKey, taskUrl, completed, iGoRewardCallback);
                break;
            }
            case "start_reward_video": {
                String ritId = uri.getQueryParameter("rit_id");
                // Passes the task key and `rit_id` as read from the URL, either of which may be
                // null.
                RewardVideoManager.INSTANCE.startRewardVideo(context, taskKey, ritId, iGoRewardCallback);
                break;
            }
        }

        // Reported for any non-empty task key, including ones no handler above acted on.
        if (!TextUtils.isEmpty(taskKey)) {
            EventReporter.report("do_task_api", new Pair<>("task_name", taskKey));
        }
    }

    /**
     * A time sync is requested only when red dots are enabled; the argument does not affect what
     * happens.
     */
    public void handleAccountRefresh(boolean refreshFromOthers) {
        if (LuckyCatConfigManager.getInstance().isRedDotEnabled()) {
            TimeSyncManager.getInstance().requestSync("onAccountRefresh");
        }
    }

    private void upgradeHistoryData() {
        // Despite its name, true here means the migration has already run, so this returns early.
        boolean needUpgrade = SharePrefHelper.getInstance()
                .getPref("key_had_upgrade_history_data", false);
        if (needUpgrade) {
            return;
        }
        // Settings are flushed to preferences before the flag is set, so a failure between the two
        // steps repeats the migration on the next init.
        SettingsCache.getInstance().flushToPrefs();
        SharePrefHelper.getInstance().setPref("key_had_upgrade_history_data", true);
    }

    public void getReward(final String taskKey, final JSONObject extra,
                          final boolean useCustomCallback, final boolean isSelfRequest,
                          final Map<String, String> dataParam, final IGetRewardCallback iGetRewardCallback) {
        // Wraps the caller's callback; when `useCustomCallback` is set, a toast is shown before
        // forwarding on both success and failure.
        IGetRewardCallback getRewardCallback = new IGetRewardCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (useCustomCallback) {
                    ToastContent toastInfo = UrlRouter.parseToastContent(response);
                    Application context = LuckyCatConfigManager.getInstance().getApplication();
                    // On success, a toast is shown only when the response parses to toast content.
                    if (toastInfo != null) {
                        LuckyCatConfigManager.getInstance().showLuckyCatToast(context, toastInfo);
                    }
                }

                iGetRewardCallback.onSuccess(response);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (useCustomCallback) {
                    Application context = LuckyCatConfigManager.getInstance().getApplication();
                    // On failure, the error message is always shown as a toast in custom mode.
                    LuckyCatConfigManager.getInstance().showToast(context, errMsg);
                }

                iGetRewardCallback.onFailed(errCode, errMsg);
            }
        };

        GetRewardApi.INSTANCE.getReward(new GetRewardRequest(taskKey, extra, isSelfRequest, dataParam),
                new RewardParser<JSONObject>() {
                    @Override
                    public JSONObject parse(JSONObject jsonData) {
                        return jsonData;
                    }
                },
                new RewardCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data, CurrentRewardData rewardData) {
                        // The current reward data from the API is dropped; only the JSON reaches
                        // the caller.
                        getRewardCallback.onSuccess(data);
                    }

                    @Override
                    public void onError(int errCode, String errTips) {
                        getRewardCallback.onFailed(errCode, errTips);
                    }
                });
    }

    /**
     * Reports the same flag as `isInitDone`, true once `init` has finished its main setup, even
     * before the device id is ready.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitCallback(ISdkInitCallback callback) {
        this.initCallback = callback;
    }

    /**
     * Same result as `isInitialized`.
     */
    public boolean isInitDone() {
        return initialized;
    }

    /**
     * Holds the singleton so that it is created only on first use.
     */
    private static class InstanceHolder {
        private static LuckyCatManager instance = new LuckyCatManager();
    }
}
