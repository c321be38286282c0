/*
 * Holds three account switches read from a JSON object. Each key falls back to the field's current
 * value, so absent keys keep earlier settings. A null object only logs and changes nothing.
 */
package com.ss.union.game.sdk.common.service_config;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

public class AccountComponentConfig {
    public boolean accountDisabled;     //是否关闭账号功能
    public boolean douYinLoginDisabled; //抖音登录是否关闭
    public boolean mobileLoginDisabled; //手机号登录是否关闭

    public void parse(JSONObject accountJsonObject) {
        if (accountJsonObject == null) {
            LogUtils.log("accountJsonObject is null...");
            return;
        }

        this.accountDisabled = accountJsonObject.optBoolean("account_disabled", accountDisabled);
        this.douYinLoginDisabled = accountJsonObject.optBoolean("douyin_login_disabled", douYinLoginDisabled);
        this.mobileLoginDisabled = accountJsonObject.optBoolean("mobile_login_disabled", mobileLoginDisabled);
    }
}
