/*
 * Encrypts each outgoing request through EncryptManager, passes it down the chain, and decrypts
 * the returned response before handing it back.
 */
package com.alralin.nounsdk.proguard.encrypt

import com.bytedance.pangrowth.net.k3.Interceptor
import com.bytedance.pangrowth.net.k3.Response

class EncryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = EncryptManager.encryptRequest(chain.request())
        val response = chain.proceed(request)
        return EncryptManager.decryptResponse(response)
    }
}
