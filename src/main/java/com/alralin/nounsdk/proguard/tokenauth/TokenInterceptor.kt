/*
 * Hands each request to NetClient.tokenInterceptor when one is set, and that interceptor then
 * produces the whole response. Otherwise the request goes down the chain unchanged.
 */
package com.alralin.nounsdk.proguard.tokenauth

import com.bytedance.pangrowth.net.NetClient
import com.bytedance.pangrowth.net.k3.Interceptor
import com.bytedance.pangrowth.net.k3.Response
import java.io.IOException

class TokenInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (NetClient.tokenInterceptor != null) {
            return NetClient.tokenInterceptor!!.intercept(chain)
        }
        return chain.proceed(chain.request())
    }
}
