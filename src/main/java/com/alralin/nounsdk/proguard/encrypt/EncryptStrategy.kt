/*
 * Pairs a request transform with the response transform that undoes it; EncryptManager both
 * implements it and dispatches to implementations by id.
 */
package com.alralin.nounsdk.proguard.encrypt

import com.bytedance.pangrowth.net.k3.Request
import com.bytedance.pangrowth.net.k3.Response

interface EncryptStrategy {
    fun encryptRequest(request: Request): Request

    fun decryptResponse(response: Response): Response
}
