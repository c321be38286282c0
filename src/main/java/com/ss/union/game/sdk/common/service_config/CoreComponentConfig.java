/*
 * Holds the AppLog switch from the "core" section; a missing key keeps the current value, and a
 * null object only logs.
 */
package com.ss.union.game.sdk.common.service_config;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

public class CoreComponentConfig {
    public boolean appLogDisabled;  //是否关闭AppLog功能

    public void parse(JSONObject coreJsonObject) {
        if (coreJsonObject == null) {
            LogUtils.log("coreJsonObject is null");
            return;
        }

        this.appLogDisabled = coreJsonObject.optBoolean("applog_disabled", this.appLogDisabled);
    }
}
