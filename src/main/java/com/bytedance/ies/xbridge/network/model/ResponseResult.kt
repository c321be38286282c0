/*
 * Result model for a network response; toMap emits httpCode and response together and adds header
 * only when it is set.
 */
package com.bytedance.ies.xbridge.network.model

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class ResponseResult : BaseResultModel() {
    var httpCode: Int? = null
    var header: Map<String, Any>? = null
    var response: Map<String, Any>? = null

    override fun provideKeys(): List<String> = listOf("httpCode", "header", "response")

    companion object {
        @JvmStatic
        fun toMap(data: ResponseResult): Map<String, Any>? {
            val result = mutableMapOf<String, Any>()
            val httpCode = data.httpCode
            val response = data.response
            // Both required values must be present or the whole result becomes null; for example
            // httpCode 200 with no response still returns null.
            if (httpCode == null || response == null) return null
            result["httpCode"] = httpCode
            result["response"] = response

            data.header?.let { result["header"] = it }
            return result
        }
    }
}
