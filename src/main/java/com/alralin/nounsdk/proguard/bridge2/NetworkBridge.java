/*
 * Adapts PedometerProvider to LuckyCatConfigManager: queryData runs a default GET and returns the
 * body text, and getProviderName returns the configured base URL.
 */
package com.alralin.nounsdk.proguard.bridge2;

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;
import com.alralin.nounsdk.proguard.interfaces.PedometerProvider;

/**
 * 网络请求of依赖
 */
public class NetworkBridge implements PedometerProvider {

    @Override
    public String queryData(int cmd, String url) throws Exception {
        // Any exception from the request reaches the caller through the throws clause.
        return LuckyCatConfigManager.getInstance().requestGetDefault(cmd, url).getContent();
    }

    @Override
    public String getProviderName() {
        return LuckyCatConfigManager.getInstance().getBaseUrl();
    }
}
