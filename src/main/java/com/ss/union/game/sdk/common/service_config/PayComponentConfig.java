/*
 * Holds the pay SDK switch from the "pay" section; a missing key keeps the current value, and a
 * null object only logs.
 */
package com.ss.union.game.sdk.common.service_config;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

public class PayComponentConfig {
    public boolean paySdkDisabled;  //是否关闭支付SDK功能

    public void parse(JSONObject payJsonObject) {
        if (payJsonObject == null) {
            LogUtils.log("payJsonObject is null");
            return;
        }

        this.paySdkDisabled = payJsonObject.optBoolean("paysdk_disabled", paySdkDisabled);
    }
}
