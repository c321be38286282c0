/*
 * Brings up the SDK's shared base services once per process: application context, config, logging,
 * app id, activity tracking, file folders, the network client, event headers and the video player.
 * init is synchronized and guarded by a flag that is set only after every step has run. Each step
 * reads state that an earlier step filled in, so the call order matters. The common parameters
 * from LGSDKParam are applied twice, once to the network client and once to the event headers.
 */
package com.ss.union.game.sdk.core.base.init;

import android.content.Context;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.FileUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.executeTime.in.IExecutorTimeLogger;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;
import com.ss.union.game.sdk.core.video.SSVideoManager;
import com.ss.union.game.sdk.core.video.config.SSVideoInitConfig;
import com.ss.union.game.sdk.core.video.util.VideoLogUtils;

import java.util.Map;

public class GameSdkCoreInit {

    /**
     * Set to true only as the last step of init, so if any step throws, the next call runs the
     * whole sequence again.
     */
    private static volatile boolean initialized = false;

    /**
     * synchronized lets one thread run the sequence at a time, and the flag turns every later call
     * into a no-op.
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        GlobalApplicationUtils.init(context);
        // ConfigManager must be initialized before the AppConfig values below and the texture-view
        // flag used for video are read.
        ConfigManager.init();
        LogUtils.isDebug = ConfigManager.AppConfig.isDebug();
        // The log tag is the configured prefix plus a fixed suffix, for example a prefix "LG"
        // gives "LG-1010".
        LogUtils.COMMON_TAG = ConfigManager.AppConfig.loggerPrefix() + "-1010";
        // From here on, InitTime timing messages go to the SDK logger under the init-module tag.
        InitTime.getInstance().setLogger(new IExecutorTimeLogger() {
            @Override
            public void log(String msg) {
                LogUtils.log("LG_Init（初始化模块）", msg);
            }
        });

        AppIdManager.init();
        ActivityUtils.init(context);
        // Sets up the SDK's two storage folder names before any later step can use FileUtils.
        FileUtils.init(".LGSDK/", ".sys/");

        initNetwork(context);
        initEventHeaders(context);
        // The video manager's logger forwards to LogUtils and counts as open only while
        // LogUtils.isDebug is true, which was set from config above.
        SSVideoManager.init(new SSVideoInitConfig.Builder().setContext(context).setUseTextureView(ConfigManager.AppConfig.isUseTextureView()).setLogger(new VideoLogUtils.ILogger() {
            @Override
            public void log(String tag, String message) {
                LogUtils.log(tag, message);
            }

            @Override
            public boolean isOpen() {
                return LogUtils.isDebug;
            }
        }).build());

        initialized = true;
    }

    /**
     * 初始化网络请求相关配置
     */
    private static void initNetwork(Context context) {
        // Runs after AppIdManager.init(), because sdkDemoAid() is read here.
        CoreNetClient.init(context, AppIdManager.sdkDemoAid());
        //加载LGSDKParam中配置的公参
        Map<String, String> commonParam = LGSDKParam.commonParam();
        // A null or empty map adds nothing, and null entries are skipped, so each remaining
        // key/value becomes a common request parameter.
        if (commonParam != null && commonParam.size() > 0) {
            for (Map.Entry<String, String> param : commonParam.entrySet()) {
                if (param != null) {
                    CoreNetClient.commonParam(param.getKey(), param.getValue());
                }
            }
        }
    }

    /**
     * 初始化事件上报相关配置
     */
    private static void initEventHeaders(Context context) {
        // Applies the same LGSDKParam map as initNetwork, this time as event header fields.
        PageStater.init(context, null);
        //加载LGSDKParam中配置的公参
        Map<String, String> commonParam = LGSDKParam.commonParam();
        if (commonParam != null && commonParam.size() > 0) {
            for (Map.Entry<String, String> param : commonParam.entrySet()) {
                if (param != null) {
                    EventJSONHeaders.getInstance().update(param.getKey(), param.getValue());
                }
            }
        }
    }
}
