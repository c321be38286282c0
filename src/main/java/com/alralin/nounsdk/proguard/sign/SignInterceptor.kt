/*
 * A network interceptor that swaps each request for the copy returned by SignManager.sign before
 * passing it down the chain.
 */
package com.alralin.nounsdk.proguard.sign

import com.bytedance.pangrowth.net.k3.Interceptor
import com.bytedance.pangrowth.net.k3.Response

internal class SignInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        request = SignManager.sign(request)
        return chain.proceed(request)
    }

}
