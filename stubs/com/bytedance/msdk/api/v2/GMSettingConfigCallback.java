/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). Called when the SDK's configuration is loaded.
 */
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
