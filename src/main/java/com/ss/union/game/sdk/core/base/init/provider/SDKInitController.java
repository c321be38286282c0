/*
 * Drives the SDK's one-time initialization and the callbacks waiting on its result. init checks
 * its input and the current state, rejects repeated or invalid calls with a failure code and
 * event, then records its callback and runs the item chain in startInitFlow. The three volatile
 * flags and both callback holders are shared static state guarded by the class lock. A run ends
 * when sdkInitSuccess or sdkInitFailed delivers the result to every registered listener and to the
 * init callback, then clears them. autoInit is a separate path that runs only the core base item.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.util.ProcessUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.flow.FlowList;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.crash.LGSdkInitCallbackStatistics;
import com.ss.union.game.sdk.core.base.init.event.InitEventReporter;
import com.ss.union.game.sdk.core.base.init.item.AccountInitItem;
import com.ss.union.game.sdk.core.base.init.item.AdInitItem;
import com.ss.union.game.sdk.core.base.init.item.AppConfigInitItem;
import com.ss.union.game.sdk.core.base.init.item.AppLogInitItem;
import com.ss.union.game.sdk.core.base.init.item.CoreBaseInitItem;
import com.ss.union.game.sdk.core.base.init.item.DownloadInitItem;
import com.ss.union.game.sdk.core.base.init.item.NoNetworkInitItem;
import com.ss.union.game.sdk.core.base.init.item.PermissionInitItem;
import com.ss.union.game.sdk.core.base.init.listener.InitTimeLogListener;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化组件 SDK core 层初始化适配
 */
public class SDKInitController {
    // 正在初始化
    public static  volatile boolean initializing;
    // 已调用初始化
    private static volatile boolean initCalled;
    // 初始化成功
    private static volatile boolean initSucceeded;
    /**
     * Extra listeners added through addSdkInitCallback, kept until the next success or failure
     * delivers a result to them.
     */
    private static List<LGSdkInitCallback> initCallbacks = new ArrayList<>();
    /**
     * Callback of the init call that started the current run. It is set only once every check has
     * passed and reset to null after its result is delivered, so getInitCallback returns null
     * before and after a run.
     */
    private static LGSdkInitCallback initCallback;

    // 自动初始化 闪屏
    synchronized static void autoInit(Context context) {
        try {
            Log.e("LG_LOGGER", "LightGameSDK start init splash");
            // Runs only CoreBaseInitItem, not the chain in startInitFlow, and touches neither
            // initializing nor any callback. A failure here is only logged.
            new FlowList().then(new CoreBaseInitItem(context.getApplicationContext()))

                    .start();
        } catch (Throwable throwable) {
            Log.e("LG_LOGGER", "Failed to auto initialize the LightGameSDK, no splash...", throwable);
        }
    }

    /**
     * 初始化方法需要在主进程内调用
     */
    public static synchronized void init(final Context context, final LGSdkInitCallback callback) {
        // Set before any check, so isInitCalled turns true even for a call that is then rejected.
        initCalled = true;
        final LGSdkInitCallback finalCallback = new LGSdkInitCallbackStatistics().wrap(callback);

        if (context == null) {
            LogUtils.log("init fail context = null");
            if (finalCallback != null) {
                finalCallback.onInitFailed(4, "参数错误 , context = null");
            }
            InitEventReporter.reportResult("fail");
            InitEventReporter.reportFailure("4", "参数错误");
            return;
        }
        // Off the main process the call returns silently, with no callback and no failure event,
        // unlike every other rejection here.
        if (!ProcessUtils.isMainProcess(context)) {
            LogCoreUtils.logInit("Call init on non main process...");
            return;
        }
        // 已初始化成功则回调失败
        if (isInitSuccess()) {
            if (finalCallback != null) {
                finalCallback.onInitFailed(3, "初始化已成功重复调用");
            }
            InitEventReporter.reportResult("fail");
            InitEventReporter.reportFailure("3", "初始化已成功重复调用");
            return;
        }
        // 正在初始化则回调失败
        if (initializing) {
            if (finalCallback != null) {
                finalCallback.onInitFailed(2, "初始化过程中重复调用");
            }
            InitEventReporter.reportResult("fail");
            InitEventReporter.reportFailure("2", "初始化过程中重复调用");
            return;
        }
        // 参数为空则回调失败
        if (TextUtils.isEmpty(ResourceUtils.getString(context, "lg_app_id", ""))) {
            if (finalCallback != null) {
                finalCallback.onInitFailed(4, "参数错误 , lg_app_id = null");
            }
            InitEventReporter.reportResult("fail");
            InitEventReporter.reportFailure("4", "参数错误");
            return;
        }
        // 参数为空则回调失败
        if (TextUtils.isEmpty(ResourceUtils.getString(context, "lg_app_name_v2", ""))) {
            if (finalCallback != null) {
                finalCallback.onInitFailed(4, "参数错误 , lg_app_name_v2 = null");
            }
            InitEventReporter.reportResult("fail");
            InitEventReporter.reportFailure("4", "参数错误");
            return;
        }
        // 参数为空则回调失败
        if (TextUtils.isEmpty(ResourceUtils.getString(context, "lg_app_channel", ""))) {
            if (finalCallback != null) {
                finalCallback.onInitFailed(4, "参数错误 , lg_app_channel = null");
            }
            InitEventReporter.reportResult("fail");
            InitEventReporter.reportFailure("4", "参数错误");
            return;
        }


        // Marked in progress before the flow starts, so a second init while it runs gets code 2.
        // The flag stays set until sdkInitSuccess or sdkInitFailed runs.
        initializing = true;
        initCallback = finalCallback;
        startInitFlow(context);
    }

    private synchronized static void startInitFlow(Context context) {

        try {
            Log.e("LG_LOGGER", "LightGameSDK start init");
            // Items run in the order chained here, with CoreBaseInitItem first and AccountInitItem
            // last, and InitTimeLogListener observes the run. A throw while building or starting
            // the flow is only logged and reaches no callback.
            new FlowList()
                    .then(new CoreBaseInitItem(context.getApplicationContext()))
                    .then(new NoNetworkInitItem())
                    .then(new PermissionInitItem())
                    .then(new DownloadInitItem())
                    .then(new AppLogInitItem())
                    .then(new AppConfigInitItem())
                    .then(new AdInitItem())
                    .then(new AccountInitItem())
                    // 日志回调
                    .register(new InitTimeLogListener())
                    .start();
        } catch (Throwable throwable) {
            Log.e("LG_LOGGER", "Failed to manual initialize the LightGameSDK", throwable);
        }
    }

    /**
     * 添加初始化结果回调
     */
    public static synchronized void addSdkInitCallback(LGSdkInitCallback sdkInitCallback) {
        // Null is ignored. A listener added after a result has already been delivered waits for
        // the next sdkInitSuccess or sdkInitFailed call.
        if (sdkInitCallback != null) {
            initCallbacks.add(sdkInitCallback);
        }
    }

    public static LGSdkInitCallback getInitCallback() {
        return initCallback;
    }

    public static synchronized void sdkInitSuccess(String openid, String userId, String token, String timestamp) {
        // initSucceeded is set before any callback runs, so a callback that calls init again gets
        // code 3 instead of starting another flow.
        initSucceeded = true;
        initializing = false;
        NoNetworkInitItem.onSdkInitSuccess();

        if (initCallbacks != null) {
            for (LGSdkInitCallback loginItem : initCallbacks) {
                if (null != loginItem) loginItem.onInitSuccess(openid, userId, token, timestamp);
            }
            // Cleared after delivery so each listener hears exactly one result.
            initCallbacks.clear();
        }
        if (initCallback != null) {
            initCallback.onInitSuccess(openid, userId, token, timestamp);
            initCallback = null;
        }

        // Ad preloading and the success event happen only after all callbacks have returned.
        TTAdComponent.preloadAd();
        Log.d("LG_LOGGER", "sdkInitSuccess");
        InitEventReporter.reportResult("success");
    }


    public static synchronized void sdkInitFailed(int code, String msg) {
        // initSucceeded is left false, so a later init call passes the repeat checks and can start
        // a new flow. Unlike the success path, no result event is reported here.
        initializing = false;

        if (initCallbacks != null) {
            for (LGSdkInitCallback loginItem : initCallbacks) {
                if (null != loginItem) loginItem.onInitFailed(code, msg);
            }
            initCallbacks.clear();
        }
        if (initCallback != null) {
            initCallback.onInitFailed(code, msg);
            initCallback = null;
        }

        Log.d("LG_LOGGER", "sdkInitFailed");
    }

    /**
     * 是否已初始化成功
     */
    public static synchronized boolean isInitSuccess() {
        return initSucceeded;
    }

    /**
     * 是否正在初始化
     */
    public static synchronized boolean isInitializing() {
        return initializing;
    }

    /**
     * 是否调用过初始化
     */
    public static synchronized boolean isInitCalled() {
        return initCalled;
    }
}
