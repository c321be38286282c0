package com.alralin.nounsdk.proguard.gecko;

import android.app.Application;

import com.alralin.nounsdk.api.utils.ApiHost;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;
import com.bytedance.falconx.WebOfflineConfig;
import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.net.NetConstants;
import com.bytedance.geckox.net.ResumeNetWork;
import com.bytedance.geckox.statistic.ListenerRegistrar;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.webx.offline.FalconManager;
import com.bytedance.webx.offline.GeckoManager;
import com.bytedance.webx.preload.PreloadCacheManager;

import java.io.File;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * luckycat's offline H5 packages: Gecko keeps them up to date at start, and pages under
 * {@code <any host>/luckycat/offline/<channel>/} are answered from them (FalconManager, the webx offline extension).
 */
public class GeckoOfflineManager {
    public static final String ACCESS_KEY = "luckycat_offline";
    public static final Pattern OFFLINE_PREFIX = Pattern.compile("^https?://[^/]+/luckycat/offline/");
    private static final GeckoOfflineManager INSTANCE = new GeckoOfflineManager();

    private Application application;

    private GeckoOfflineManager() {
    }

    public static GeckoOfflineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (this.application != null) {
            return;
        }
        this.application = application;
        File root = new File(application.getFilesDir(), "luckycat_gecko");
        LuckyCatConfigManager config = LuckyCatConfigManager.getInstance();
        GeckoConfig geckoConfig = new GeckoConfig.Builder(application)
                .accessKey(ACCESS_KEY)
                .host(ApiHost.base(NetConstants.PROTOCOL + NetConstants.HOST))
                .appId(config.getAppId())
                .appVersion(config.getVersionName())
                .deviceId(config.getDeviceId())
                .resRootDir(root)
                .netWork(new ResumeNetWork(application))
                .build();
        ListenerRegistrar.registerListeners(application, geckoConfig.getCommon());
        GeckoManager.INSTANCE.initConfig(geckoConfig);
        FalconManager.getInstance().initConfig(new WebOfflineConfig.Builder(application)
                .accessKey(ACCESS_KEY)
                .resRootDir(root)
                .cachePrefix(Collections.singletonList(OFFLINE_PREFIX))
                .build());
        PreloadCacheManager.getInstance().init(new PreloadCacheManager.Builder().setContext(application));
        GeckoClient client = GeckoManager.INSTANCE.getClient();
        if (client != null) {
            client.checkUpdate(new GeckoUpdateListener() {
                @Override
                public void onUpdateSuccess(String channel, long version) {
                    Logger.d("GeckoOfflineManager", "offline package " + channel + " updated to " + version);
                }

                @Override
                public void onUpdateFailed(String channel, Throwable e) {
                    Logger.d("GeckoOfflineManager", "offline package " + channel + " failed: " + e);
                }
            });
        }
        Logger.d("GeckoOfflineManager", "offline package manager ready");
    }

    public boolean isInitialized() {
        return application != null;
    }
}
