/*
 * Adds login tokens to requests bound for the app's own hosts and saves the tokens that come back
 * in their responses. For such a request, each header pair from TokenManager.getTokens whose key
 * and value are both non-empty is given to the request builder, and then UserTokenStore adds its
 * own token. After chain.proceed, the response headers are turned into TokenEntry items and passed
 * to TokenManager.saveTokens. Requests to any other host go through unchanged.
 */
package com.alralin.nounsdk.proguard.account2

import android.net.Uri
import android.text.TextUtils
import com.alralin.nounsdk.proguard.device.NetworkHelper
import com.bytedance.pangrowth.net.k3.Headers
import com.bytedance.pangrowth.net.k3.Interceptor
import com.bytedance.pangrowth.net.k3.Response
import com.bytedance.pangrowth.reward.core.helper.RequestHelper
import com.ss.android.token.TokenEntry
import com.ss.android.token.TokenManager

class TokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originUrl = chain.request().url().a().toString()
        // The host is checked once, and the result is reused after the response, so one decision
        // governs both attaching and saving.
        val isSpToken = isTokenUrl(originUrl)
        val builder = chain.request().newBuilder()
        if (isSpToken) {
            // token SDK 提供的请求头
            val tsHeaders = TokenManager.getTokens(originUrl)
            if (tsHeaders != null) {
                for (entry in tsHeaders.entries) {
                    if (!TextUtils.isEmpty(entry.key) && !TextUtils.isEmpty(entry.value)) {
                        builder.b(entry.key, entry.value)
                    }
                }
            }
            // 我们自己的token
            UserTokenStore.attachToken(builder)
        }
        val response = chain.proceed(builder.build())
        // 存储
        if (isSpToken) {
            // Saving uses the same original URL that was used to look the tokens up. A response
            // with no headers still saves an empty list.
            TokenManager.saveTokens(originUrl, parseHeaders(response.headers()))
        }
        return response
    }

    /**
     * Null or empty headers give an empty list. Pairs with an empty name or value are dropped, so
     * the non-null assertions below cannot fail.
     */
    private fun parseHeaders(headers: Headers?): List<TokenEntry> {
        val list: MutableList<TokenEntry> = ArrayList()
        val size = headers?.size() ?: 0
        if (size <= 0) return list
        for (i in 0 until size) {
            val name: String? = headers?.name(i)
            val value: String? = headers?.value(i)
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                list.add(TokenEntry(name!!, value!!))
            }
        }
        return list
    }

    // Only the app's own servers (the account API and the reward API) get the tokens
    private fun isTokenUrl(url: String): Boolean {
        // A URL with no host, such as a relative or malformed one, is never a token URL.
        val host = Uri.parse(url).host ?: return false
        // Only hosts are compared, so the scheme, port and path of each base address are ignored.
        return host == Uri.parse(NetworkHelper.buildUrl("")).host || host == Uri.parse(RequestHelper.getHost()).host
    }
}
