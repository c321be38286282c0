/*
 * Holds the Push SDK switch, read from the key "pushsdk_disabled"; a missing key keeps the current
 * value, and a null object only logs.
 */
package com.ss.union.game.sdk.common.service_config;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

public class PushComponentConfig {
    public boolean pushSdkDisabled; //是否关闭Push SDK功能

    public void parse(JSONObject pushJsonObject) {
        if (pushJsonObject == null) {
            LogUtils.log("pushJsonObject is null...");
            return;
        }

        this.pushSdkDisabled = pushJsonObject.optBoolean("pushsdk_disabled", pushSdkDisabled);
    }
}
