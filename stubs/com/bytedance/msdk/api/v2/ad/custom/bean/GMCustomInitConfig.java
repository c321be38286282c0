/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). What the mediation
 * hands a custom network's configuration class when it initialises it.
 */
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomInitConfig {
    private final String appId;

    public GMCustomInitConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
