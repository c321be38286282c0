package com.bytedance.ug.sdk.luckycat.api.depend;

import android.app.Activity;

import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.luckycat.api.model.LuckycatUserInfo;

public interface ILuckyCatAccountConfig {
    boolean isLogin();

    long getUid();

    LuckycatUserInfo getUserInfo();

    void login(Activity activity, String platform, String from, ILoginCallback callback);
}
