/*
 * Concrete INounSdk that the entry point prepares and delegates init to. init installs crash
 * handling, stores the application context, starts activity tracking and splash ads, and sets the
 * app id. It then passes the config and listener to an init strategy chosen by the current ad
 * type. It keeps no state of its own: isInitSuccess returns false and registerInitListener does
 * nothing, so callers must rely on the listener passed to init.
 */
package com.alralin.nounsdk.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.alralin.reward.utils.AdTypeUtils;
import com.alralin.nounsdk.api.INounService;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.alralin.nounsdk.api.internal.INounSdk;
import com.alralin.nounsdk.api.utils.NounLogger;
import com.alralin.nounsdk.api.utils.NounSdkUtils;
import com.alralin.nounsdk.core.ad.splash.SplashAdManager;
import com.alralin.nounsdk.proguard.monitor.ActivityTracker;
import com.alralin.nounsdk.proguard.monitor.AppContextHolder;
import com.alralin.nounsdk.proguard.monitor.CrashHandler2;
import com.alralin.nounsdk.proguard.monitor.PluginCrashHandler;
import com.alralin.nounsdk.proguard.reward2.AppIdSetup;
import com.alralin.nounsdk.proguard.reward2.DefaultInitImpl;
import com.alralin.nounsdk.proguard.reward2.OhayooInitImpl;
import com.alralin.nounsdk.proguard.reward2.SdkInitImpl;

public class NounSdkImpl implements INounSdk {
    /**
     * SDK_VERSION_NAME matches the version string that NounSdkInstance reports with its init
     * event.
     */
    public static final int SDK_VERSION_CODE = 1027;
    public static final String SDK_VERSION_NAME = "1.0.2.7";

    @Override
    public void init(NounSdkConfig config, NounSDK.InitListener listener) {
        NounLogger.d("NounSdkImpl", "init");
        CrashHandler2.create();
        // The plugin launch notification is sent only in plugin mode.
        if (NounSdkUtils.isRunningPlugin()) {
            PluginCrashHandler.notifyLaunched();
        }

        Context context = config.getContext();
        // The cast requires the application context to be an Application; any other type throws
        // ClassCastException.
        Application applicationContext = (Application) context.getApplicationContext();
        AppContextHolder.INSTANCE.init(applicationContext);
        ActivityTracker.init(config.getContext());
        SplashAdManager.init();
        AppIdSetup.instance.setup(context, config.getAppId());

        // The caller's listener goes straight to the strategy, so that strategy's completion
        // callback is what reaches the caller, e.g. onNounSdkInitResult in NounSdkInstance.
        SdkInitImpl impl = selectInitImpl();
        impl.init(config, listener);
    }

    /**
     * The OHAYOO ad type selects OhayooInitImpl; every other ad type falls through to
     * DefaultInitImpl.
     */
    private SdkInitImpl selectInitImpl() {
        Log.e("NounSdkImpl", "init type: " + AdTypeUtils.getAdType());
        switch (AdTypeUtils.getAdType()) {
            case OHAYOO:
                return OhayooInitImpl.instance;
            default:
                return DefaultInitImpl.instance;
        }
    }

    @Override
    public boolean isInitSuccess() {
        return false;
    }


    @Override
    public INounService nounService() {
        return NounServiceImpl.INSTANCE;
    }

    @Override
    public void registerInitListener(NounSDK.InitListener listener) {

    }

    public static NounSdkImpl getInstance() {
        return InnerHolder.instance;
    }

    private static class InnerHolder {
        private static final NounSdkImpl instance = new NounSdkImpl();
    }
}
