/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). The configuration
 * class of a custom network: the mediation initialises it once and waits for callInitSuccess.
 */
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;

import java.util.Map;

public abstract class GMCustomAdapterConfiguration {
    private volatile boolean initSuccess;

    public abstract void initializeADN(Context context, GMCustomInitConfig customInitConfig, Map<String, Object> customExtraData);

    public abstract String getNetworkSdkVersion();

    public abstract String getAdapterSdkVersion();

    public void callInitSuccess() {
        initSuccess = true;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }
}
