/*
 * Signs an outgoing request with a fresh random AES-256 key. It rebuilds the URL from each query
 * parameter's first value. It then hashes the x-tt-luckycat headers, the sorted query and the body
 * separately with SHA-256, and hashes the three digests together with the key's hex form. The
 * result is added in an x-tt-luckycat-sign header next to the key split into swapped halves, and
 * the rebuilt URL replaces the original.
 */
package com.alralin.nounsdk.proguard.sign

import com.bytedance.alralin.DungeonFlag
import com.bytedance.pangrowth.net.k3.Request
import com.bytedance.pangrowth.net.k3.c_2
import com.bytedance.pangrowth.sha256
import com.bytedance.pangrowth.toHexString

import javax.crypto.KeyGenerator

internal class DefaultSignStrategy : SignStrategy {

    @DungeonFlag
    override fun sign(origin: Request): Request {
        // 按原 query 参数名重新写入各自的第一个值
        val originUrl = origin.url()
        val urlBuilder = originUrl.newBuilder()
        for (k in originUrl.queryParameterNames()) {
            val values = originUrl.queryParameterValues(k)
            // A parameter with no values gets an empty string.
            val newValue = values.firstOrNull() ?: ""
            urlBuilder.a(k, newValue)
        }
        val url = urlBuilder.build()

        // 生成加密密钥
        val keyGenerator = KeyGenerator.getInstance("AES")
        keyGenerator.init(256)
        val key = keyGenerator.generateKey()
        // The substrings below need keyStr to have at least 64 characters; a 256-bit key is 32
        // bytes.
        val keyStr = key.encoded.toHexString()

        // 对 headers 排序后取 sha256
        val originHeaders = origin.headers()
        // Only headers prefixed x-tt-luckycat are hashed, sorted by name so the order does not
        // depend on how they were added; with none, the empty string is hashed.
        val headersHash = originHeaders.names()
            .filter { it.startsWith("x-tt-luckycat") }
            .sorted()
            .map { "$it=${origin.header(it)}" }
            .joinToString("&")
            .sha256()
            .toHexString()

        // 对 query 参数取 sha256
        val queryString = url.queryParameterNames()
            .sorted()
            .map { "$it=${origin.url().queryParameter(it)}" }
            .joinToString("&")
        // Names come from the rebuilt URL but values are read from the original one, taking each
        // name's first value.
        val queryHash = queryString.sha256().toHexString()

        // 对 body 取 sha256
        val bodyBytes = (origin.body() as? c_2)?.b
        // A missing body, or one that is not a c_2, is hashed as the empty string.
        val bodyHash = (bodyBytes?.let { String(it) } ?: "").sha256().toHexString()

        // 使用密钥对整个请求生成签名
        val total = hashMapOf(
            "h" to headersHash,
            "q" to queryHash,
            "b" to bodyHash,
        )
        // Sorted keys give the fixed order b, h, q, as in
        // b=<bodyHash>&h=<headersHash>&q=<queryHash>, with the key hex appended last.
        val signData = total.keys.sorted()
            .map { "$it=${total[it]}" }
            .joinToString("&") + keyStr

        val sign = signData.sha256().toHexString()

        // 请求的 headers 新增 x-tt-luckycat-sign 字段，格式为：
        // 版本号 + 密钥后 32 位 + 签名 + 密钥前 32 位
        val v = "1"
        // The first 64 hex characters are split and placed in reverse order around the signature.
        val keyPart1 = keyStr.substring(0, 32)
        val keyPart2 = keyStr.substring(32, 64)
        val headerValue = v + keyPart2 + sign + keyPart1

        var requestBuilder = origin.newBuilder()
        requestBuilder = requestBuilder.addHeader("x-tt-luckycat-sign", headerValue)
        // The signed request carries the rebuilt URL, not the original one.
        requestBuilder = requestBuilder.url(url)
        return requestBuilder.build()
    }

}
