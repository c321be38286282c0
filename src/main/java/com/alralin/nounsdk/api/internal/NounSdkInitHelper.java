/*
 * Decides whether the SDK runs its bundled implementation or one loaded from a separately
 * installed plugin, and hands that implementation to a listener. prepare reads the run mode and
 * the install state. In plugin mode it asks the ad SDK's manager to register the plugin, once at
 * once and then every two minutes on the main thread, and NounSdkPluginListener reacts to success
 * or failure. onPrepared marks the helper prepared and loads the implementation reflectively
 * through the class loader that isRunningPlugin selects, so that flag must be set before each
 * onPrepared call.
 */
package com.alralin.nounsdk.api.internal;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.sdk.dp.ad.AdManagerAdpater;
import com.bytedance.sdk.dp.ad.AdSdkAdapter;
import com.bytedance.sdk.dp.ad.IPluginListener;
import com.bytedance.sdk.dp.internal.utils.MetaDataUtils;
import com.bytedance.sdk.dp.utils.ZeusUtils;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.alralin.nounsdk.api.Sdk;
import com.alralin.nounsdk.api.utils.ApiContext;
import com.alralin.nounsdk.api.utils.NounLogger;
import com.alralin.nounsdk.api.utils.NounSdkUtils;
import com.alralin.nounsdk.api.utils.NounThread;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NounSdkInitHelper {
    /**
     * 轮询间隔时间（毫秒）
     */
    public static final long PLUGIN_POLLING_INTERVAL = 1000 * 60 * 2;
    /**
     * 插件核心类
     */
    public static final String NOUNSDK_IMPL_CLASS_NAME = "com.alralin.nounsdk.core.NounSdkImpl";
    private static final String TAG = "NounSdkInitHelper";
    /**
     * 计算插件注册耗时的起始时间
     */
    public static long sStartTime = -1;
    /**
     * 是否正在运行插件代码
     */
    public static volatile Boolean isRunningPlugin;
    /**
     * Whether the plugin was installed when prepare ran; it is sent with each registration event.
     */
    private boolean mInstalled = false;
    private Context mContext;
    /**
     * Set once a plugin load that is not blocklisted succeeds, so later successful polls return
     * early; a failure event resets it.
     */
    private boolean mPluginLoaded = false;
    /**
     * Once true, prepare answers immediately, and plugin callbacks no longer call onPrepared.
     */
    private volatile boolean isPrepared = false;
    private NounSdkPrepareListener mPrepareListener;
    /**
     * Main-thread handler, so timer ticks run doFetchAndLoadPlugin on the main thread rather than
     * on the Timer thread.
     */
    private Handler mHandler;

    /**
     * Precondition: on the plugin path the ad SDK must already be initialized, because
     * doFetchAndLoadPlugin throws otherwise; prepareListener is called by onPrepared, so it must
     * not be null there.
     */
    public void prepare(Context applicationContext, NounSdkPrepareListener prepareListener) {
        mContext = applicationContext;
        mHandler = new Handler(Looper.getMainLooper());
        // Already prepared: reply directly with a freshly looked-up implementation, without
        // storing the listener.
        if (isPrepared) {
            if (prepareListener != null) {
                prepareListener.onPrepared(getNounSdkImpl());
            }
            return;
        }
        mPrepareListener = prepareListener;
        //获取插件运行模式
        boolean isPluginMode = NounGlobalSettings.getInstance().getPluginMode();
        //是否安装了插件
        mInstalled = ZeusUtils.isPluginInstalled(NounSdkUtils.getPluginPackageName());
        NounLogger.d(TAG, "plugin mode:" + isPluginMode + ", " + NounSdkUtils.getPluginPackageName() + " plugin isInstalled:" + mInstalled);
        if (isPluginMode) {
            // Installed: onPrepared waits for the plugin callback, success or failure. Not
            // installed: the bundled code is served at once and the plugin is fetched in the
            // background, and a later success does not switch because isPrepared is already true.
            if (mInstalled) {
                NounLogger.d(TAG, "start loading plugin");
                //plugin is installed, load plugin first
                fetchAndLoadPlugin();
            } else {
                // plugin not installed, run AAR, and load plugin meanwhile
                isRunningPlugin = false;
                NounLogger.d(TAG, "start running aar, meanwhile loading plugin");
                onPrepared();
                fetchAndLoadPlugin();
            }
            return;
        }
        // Bundled mode registers no plugin at all.
        NounLogger.d(TAG, "start running aar");
        isRunningPlugin = false;
        onPrepared();
    }

    /**
     * Forces the bundled implementation whatever the plugin state, and reports it to the new
     * listener.
     */
    public void rePrepare(NounSdkPrepareListener prepareListener) {
        NounLogger.d(TAG, "rePrepare: ");
        mPrepareListener = prepareListener;
        isRunningPlugin = false;
        onPrepared();
    }

    private void fetchAndLoadPlugin() {
        // This first registration runs synchronously on the caller's thread, so a missing ad
        // manager throws into prepare; a Timer then repeats it every PLUGIN_POLLING_INTERVAL (1000
        // * 60 * 2 = 120000 ms).
        doFetchAndLoadPlugin();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            doFetchAndLoadPlugin();
                        }
                    });
                }
            }
        }, PLUGIN_POLLING_INTERVAL, PLUGIN_POLLING_INTERVAL);
    }

    private void doFetchAndLoadPlugin() {
        AdManagerAdpater adSdkManager = AdSdkAdapter.getAdManager();
        if (adSdkManager == null) {
            throw new RuntimeException("TTAdSdk has not been initialized, please initialize DPSdk after that");
        }
        // Each attempt, including each timer tick, logs a register start event and registers a new
        // listener instance.
        NounSdkApiReporter.getInstance().logEventRegisterStart(mInstalled, Sdk.SDK_VERSION_NAME);
        //调用Pangle注册专包
        adSdkManager.register(new NounSdkPluginListener());
    }

    private void onPrepared() {
        // Set before notifying, so a plugin callback that arrives afterwards sees the helper as
        // prepared.
        isPrepared = true;
        // 加载代理类
        mPrepareListener.onPrepared(getNounSdkImpl());
    }

    private INounSdk getNounSdkImpl() {
        // Returns null when the class or its static getInstance cannot be loaded or invoked; the
        // failure is only logged, so listeners may receive null.
        ClassLoader loader = getNounSdkClassLoader();
        INounSdk nounSdk = null;
        try {
            Class NounSdkClazz = loader.loadClass(NounSdkInitHelper.NOUNSDK_IMPL_CLASS_NAME);
            Method getInstanceMethod = NounSdkClazz.getDeclaredMethod("getInstance");
            nounSdk = (INounSdk) getInstanceMethod.invoke(null);
        } catch (Exception e) {
            NounLogger.d(TAG, "NounSdkImpl class load failed");
            e.printStackTrace();
        }

        return nounSdk;
    }

    public ClassLoader getNounSdkClassLoader() {
        ClassLoader classLoader;
        // The plugin's loader comes from ZeusUtils; otherwise the loader that loaded
        // NounSdkInstance, the bundled code, is used.
        if (isRunningPlugin) {
            classLoader = ZeusUtils.getPluginClassLoader(NounSdkUtils.getPluginPackageName());
            NounLogger.d(TAG, "Current Running Code: PLUGIN");
        } else {
            classLoader = NounSdkInstance.getInstance().getClass().getClassLoader();
            NounLogger.d(TAG, "Current Running Code: AAR");
        }
        return classLoader;
    }

    /**
     * Builds the bundle handed to the ad SDK during registration. It stays empty when there is no
     * config or context or the app meta-data is missing.
     */
    public static Bundle getPluginConfig() {
        Bundle bundle = new Bundle();
        NounSdkConfig config = NounSdkInstance.getInstance().getConfig();
        if (config != null && ApiContext.INSTANCE.getContext() != null) {
            String metaDataStr = MetaDataUtils.getMetaDataInApp(ApiContext.INSTANCE.getContext(), NounSdkUtils.getMetaDataName());
            if (metaDataStr == null) {
                return bundle;
            }
            try {
                JSONObject jsonObject = new JSONObject(metaDataStr);
                bundle.putString("sdk_version", TextUtils.join(".", jsonObject.optString("apiVersionCode").split("(?!^)")));
                bundle.putString("plugin_version", "0.0.0.0");
                bundle.putString("app_id", config.getSiteId());
                NounLogger.d(TAG, "bundle = " + bundle);
            } catch (JSONException ignored) {
            }
        }
        return bundle;
    }

    public static NounSdkInitHelper getInstance() {
        return InnerHolder.instance;
    }

    public interface NounSdkPrepareListener {
        /**
         * 数据准备完成
         */
        void onPrepared(INounSdk iNounSdk);
    }

    public class NounSdkPluginListener implements IPluginListener {

        @Override
        public void onPluginListener(int eventType, ClassLoader classLoader, Resources resources, Bundle result) {
            // Event 1000 with a class loader means the plugin was fetched and installed; handling
            // moves to the UI thread, so the flags are changed on one thread.
            if (eventType == 1000 && classLoader != null) {
                //插件下载并安装成功
                NounThread.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPluginLoaded) {
                            // 已经成功了，不需要回调报错了
                            return;
                        }
                        // A negative version means none could be read; returning here also skips
                        // the finish event.
                        int versionCode = ZeusUtils.getPluginVersion(packageName());
                        if (versionCode < 0) {
                            return;
                        }
                        //上报EVENT_REGISTER_FINISH插件注册成功
                        NounSdkApiReporter.getInstance().logEventRegisterFinish(mInstalled, Sdk.SDK_VERSION_NAME, NounSdkApiReporter.VALUE_STATUS_SUCCESS, 0, String.valueOf(versionCode), SystemClock.elapsedRealtime() - sStartTime);
                        List<String> blockList = NounGlobalSettings.getInstance().getNounPluginBlockList();
                        // Blocklisted versions are matched by their decimal string against the
                        // NounGlobalSettings list. On a match the plugin is uninstalled and the
                        // SDK reinitialized, and mPluginLoaded stays false.
                        if (blockList.contains(String.valueOf(versionCode))) {
                            ZeusUtils.unInstallPlugin(packageName());
                            NounLogger.d(TAG, "Plugin version hits blacklist, uninstall Plugin and reInitialize");
                            NounSdkInstance.getInstance().reInitFallback();
                            return;
                        }
                        mPluginLoaded = true;
                        NounLogger.d(TAG, "NounSdk plugin load success, plugin version = " + versionCode);

                        // Only a helper that is not yet prepared switches to the plugin; if the
                        // bundled code has already gone to the listener, it keeps running.
                        if (!isPrepared) {
                            if (NounLogger.DEBUG) {
                                Toast.makeText(mContext, "专包插件加载成功" + versionCode, Toast.LENGTH_SHORT).show();
                            }
                            //如果当前还没prepare，则需要插件获取
                            isRunningPlugin = true;
                            onPrepared();
                            NounLogger.d(TAG, "NounSdk has not been prepared, need to load plugin");
                        } else {
                            NounLogger.d(TAG, "NounSdk has been prepared, no need to load plugin");
                        }

                    }
                });
            } else if (eventType == 1001) {
                NounLogger.e(TAG, "plugin fetch and load failed");
                //插件下载或者安装失败，说明dpsdk不会使用Plugin
                NounThread.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPluginLoaded = false;
                        int errorCode = -1;
                        if (result != null) {
                            // The error code comes from the result's "code" entry, or is -1 when
                            // that entry is absent or the result is null.
                            errorCode = result.getInt("code", -1);
                        }
                        NounSdkApiReporter.getInstance().logEventRegisterFinish(mInstalled, Sdk.SDK_VERSION_NAME, NounSdkApiReporter.VALUE_STATUS_FAIL, errorCode, "", SystemClock.elapsedRealtime() - sStartTime);
                        // A failure before preparation falls back to the bundled code, so the
                        // listener still gets called.
                        if (!isPrepared) {
                            //如果此时isPrepared==false，则需要prepare直接调用AAR代码
                            NounLogger.d(TAG, "NounSdk has been prepared, need to process plugin failed event");
                            NounLogger.d(TAG, "turn into loading aar");
                            isRunningPlugin = false;
                            onPrepared();
                        } else {
                            NounLogger.d(TAG, "NounSdk has been prepared, no need to process plugin failed event");
                            //NO OP
                        }
                    }
                });
            } else if (eventType == 1) {
                NounLogger.d(TAG, "plugin is loading...");
                //NO OP
            }
        }

        @Override
        public String packageName() {
            return NounSdkUtils.getPluginPackageName();
        }

        @Override
        public Bundle config() {
            return NounSdkInitHelper.getPluginConfig();
        }

    }

    private static class InnerHolder {
        private static final NounSdkInitHelper instance = new NounSdkInitHelper();
    }
}
