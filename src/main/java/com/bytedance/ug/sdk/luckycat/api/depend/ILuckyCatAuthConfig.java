package com.bytedance.ug.sdk.luckycat.api.depend;

import com.bytedance.ug.sdk.luckycat.api.callback.IAuthCallback;

public interface ILuckyCatAuthConfig {
    void authWechat(IAuthCallback callback);

    void authAlipay(String authInfo, IAuthCallback callback);
}
