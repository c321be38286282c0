package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Interceptor;

/**
 * 账号 token 拦截器，由账号模块设置
 */
public class OkCoreInterceptorManager {
    public static volatile Interceptor ttAccountTokenInterceptor;
}
