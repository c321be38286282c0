/*
 * Starts the DP content SDK for the host app and reports the result. Outside the main app process,
 * here any process whose name is empty or contains miniapp, it reports success at once without
 * starting the SDK. In the main process it builds a dynamic-proxy init listener, turns off the
 * SDK's own luck feature, and calls DPSdk.init with a debug flag and config name read from the
 * stored RewardConfig. After a successful init the proxy registers DpLuckCallback and the ad
 * playback listeners with DPLuck, and then invokes the caller's callback.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.alralin.reward.api.RewardConfig;
import com.bytedance.pangrowth.reward.core.helper.LuckConfigHolder;
import com.alralin.nounsdk.proguard.calendar.ProcessUtils2;
import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DpSdkManager {

    public final static DpSdkManager INSTANCE = new DpSdkManager();
    private final String logTag = "manager";
    private RewardConfig rewardConfig;

    public DpSdkManager() {

    }

    public void init(Application app, RewardConfig config, final InitCallback callback) {
        // Stored first because isDebug and getConfigName, called below while building the config,
        // read this field.
        this.rewardConfig = config;
        String processName = ProcessUtils2.ProcessNameResolver.INSTANCE.getProcessName(app);
        if (!TextUtils.isEmpty(processName) && !processName.contains("miniapp")) {
            DPSdkConfig.InitListener listener = null;
            try {
                // 通过动态代理创建初始化监听
                listener = (DPSdkConfig.InitListener) Proxy.newProxyInstance(
                        getClass().getClassLoader(),
                        new Class[]{DPSdkConfig.InitListener.class},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method,
                                                 Object[] args) throws Throwable {
                                try {
                                    if ("onInitComplete".equals(method
                                            .getName())) {
                                        Log.d("adapter", "dpsdk初始化结果：" + (boolean) args[0]);
                                        boolean isOk = (boolean) args[0];
                                        // The failure reason is optional; a single-argument call
                                        // reports an empty string.
                                        String reason = (args.length > 1) ? (String) args[1] : "";
                                        // The host's own video init listener, if configured, hears
                                        // the result before listeners are registered and before
                                        // the caller's callback runs.
                                        if (rewardConfig != null && rewardConfig.getVideoConfig() != null && rewardConfig.getVideoConfig().getInitListener() != null) {
                                            rewardConfig.getVideoConfig().getInitListener().onInitComplete(isOk, reason);
                                        }
                                        if (isOk) {
                                            // Listeners are registered only after a successful
                                            // init.
                                            DpSdkManager.INSTANCE.registerListeners();
                                        }
                                        callback.onInitComplete(isOk);
                                    }
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                                // Every proxied method returns null; only onInitComplete has any
                                // effect.
                                return null;
                            }
                        });
            } catch (Exception e) {
                // If creating the proxy fails, listener stays null and the SDK is built with no
                // init listener, so callback is never invoked.
                e.printStackTrace();
            }
            DPSdkConfig.LuckConfig luckConfig = new DPSdkConfig.LuckConfig();
            // The luck config is shared through LuckConfigHolder so other code reads the same
            // disabled setting.
            luckConfig.mEnableLuck = false;
            LuckConfigHolder.INSTANCE.setConfig(luckConfig);
            DPSdkConfig dpConfig = new DPSdkConfig.Builder()
                    .needInitAppLog(false)
                    .debug(isDebug())
                    .luckConfig(luckConfig)
                    .initListener(listener)
                    .build();
            Log.d(logTag, "dp config init");
            DPSdk.init(app, getConfigName(), dpConfig);
        } else {
            // Other processes skip SDK init but still report success, so callers continue as if it
            // started.
            callback.onInitComplete(true);
        }
    }

    public void registerListeners() {
        DPLuck.callback(DpLuckCallback.INSTANCE);
        DPLuck.drawListener(DpLuckCallback.INSTANCE);
        DPLuck.gridListener(DpLuckCallback.INSTANCE);
        DPLuck.newsListener(DpLuckCallback.INSTANCE);
        try {
            if (DPSdk.getVersion().compareTo("3.6.0.0") >= 0) {
                DPLuck.drawAdListener(new AdPlayListener());
                DPLuck.gridAdListener(new PlaybackListener());
            }
        } catch (Exception e) {
        }
    }

    public boolean isDebug() {
        // Both checks require a video config, although the flag itself is read from the top-level
        // config.
        if (rewardConfig != null && rewardConfig.getVideoConfig() != null) {
            Log.d(logTag, "is");
            return rewardConfig.isDebug();
        }
        return false;
    }

    public String getConfigName() {
        if (rewardConfig != null && rewardConfig.getVideoConfig() != null) {
            Log.d(logTag, "config");
            return rewardConfig.getVideoConfig().getConfigName();
        }
        // Null when no config or video config was supplied; the value is passed to DPSdk.init as
        // is.
        return null;
    }
}
