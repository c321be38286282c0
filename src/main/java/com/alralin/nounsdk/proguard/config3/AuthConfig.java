/*
 * Placeholder auth settings: WeChat auth only logs an error, Alipay auth does nothing, and neither
 * ever calls its callback.
 */
package com.alralin.nounsdk.proguard.config3;

import com.bytedance.ug.sdk.luckycat.api.callback.IAuthCallback;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAuthConfig;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

public class AuthConfig implements ILuckyCatAuthConfig {


    @Override
    public void authWechat(IAuthCallback callback) {
        Logger.e("ILuckyCat", "authWechat() null");
    }










    @Override
    public void authAlipay(String s, IAuthCallback iAuthCallback) {

    }
}
