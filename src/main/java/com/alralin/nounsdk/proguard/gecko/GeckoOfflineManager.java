package com.alralin.nounsdk.proguard.gecko;

import android.app.Application;

import com.bytedance.ug.sdk.luckycat.utils.Logger;

public class GeckoOfflineManager {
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
        Logger.d("GeckoOfflineManager", "offline package manager ready");
    }

    public boolean isInitialized() {
        return application != null;
    }
}
