/*
 * Routes requests and responses to an EncryptStrategy. A request is encrypted only when its URL
 * path exactly matches a registered path, using a strategy picked at random. A response is
 * decrypted by the strategy whose id is the first character of luckycat_message.
 */
package com.alralin.nounsdk.proguard.encrypt

import android.net.Uri
import com.bytedance.pangrowth.net.k3.Request
import com.bytedance.pangrowth.net.k3.Response
import com.bytedance.pangrowth.net.k3.aa
import org.json.JSONObject

object EncryptManager : EncryptStrategy {
    /**
     * Keyed by the one-character id that starts each payload; with a single entry, random() always
     * picks AesGcmStrategy.
     */
    private val strategies = hashMapOf<String, EncryptStrategy>(
        "1" to AesGcmStrategy()
    )

    /**
     * Matched exactly; a path added twice needs two removals, since remove drops one occurrence.
     */
    private val paths = mutableListOf<String>()

    fun addPath(path: String) {
        paths.add(path)
    }

    fun removePath(path: String) {
        paths.remove(path)
    }

    override fun encryptRequest(request: Request): Request {
        val path = Uri.parse(request.url().toString()).path
        // Only requests to registered paths are encrypted
        path?.takeIf { paths.contains(it) } ?: return request
        return strategies.values.random().encryptRequest(request)
    }

    override fun decryptResponse(response: Response): Response {
        val responseText = response.body().d()
        val realResponse = response.newBuilder().a(aa.a(response.body().a(), responseText)).a()
        // The first character of the message selects the strategy
        return responseText.takeIf { !it.isBlank() }
            ?.let { runCatching { JSONObject(it) }.getOrNull() }?.takeIf { it.length() == 1 }
            ?.optString("luckycat_message")?.takeIf { !it.isBlank() }
            ?.substring(0, 1)?.let {
                // An unknown id gives null and falls back to realResponse. Text that is not JSON,
                // an object with other than one key, and a blank message fall back the same way.
                strategies[it]?.decryptResponse(realResponse)
            } ?: realResponse
    }
}
