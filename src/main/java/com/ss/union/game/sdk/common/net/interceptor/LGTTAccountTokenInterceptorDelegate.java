/*
 * Passes each OkHttp interception to the token interceptor held in a static field of
 * OkCoreInterceptorManager, reading that field anew on every call. While it is null, the request
 * goes on down the chain unchanged.
 */
package com.ss.union.game.sdk.common.net.interceptor;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Interceptor;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.OkCoreInterceptorManager;

import java.io.IOException;

/**
 * 委托给 OkCoreInterceptorManager 中设置的拦截器处理，未设置时直接放行。
 */
public class LGTTAccountTokenInterceptorDelegate implements Interceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {
        if(OkCoreInterceptorManager.ttAccountTokenInterceptor != null){
            return OkCoreInterceptorManager.ttAccountTokenInterceptor.intercept(chain);
        }
        return chain.proceed(chain.request());
    }
}
