/*
 * Holds the CG SDK, GP SDK and APM switches from the "service" section. Each key falls back to the
 * current field value, so missing keys keep earlier settings, and a null object only logs.
 */
package com.ss.union.game.sdk.common.service_config;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

public class ServiceComponentConfig {
    public boolean cgSdkDisabled;   //是否关闭CG SDK功能
    public boolean gpSdkDisabled;   //是否关闭GP SDK功能
    public boolean apmDisabled;     //是否关闭APM功能

    public void parse(JSONObject serviceJsonObject) {
        if (serviceJsonObject == null) {
            LogUtils.log("serviceJsonObject is null...");
            return;
        }
        this.cgSdkDisabled = serviceJsonObject.optBoolean("cgsdk_disabled", this.cgSdkDisabled);
        this.gpSdkDisabled = serviceJsonObject.optBoolean("gpsdk_disabled", this.gpSdkDisabled);
        this.apmDisabled = serviceJsonObject.optBoolean("apm_disabled", apmDisabled);
    }
}
