/*
 * Result model pairing a string result with an integer code that defaults to 0.
 */
package com.bytedance.ies.xbridge.open.model

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class CodeResult : BaseResultModel() {
    var result: String? = null
    var code: Int = 0

    override fun provideKeys(): List<String> = listOf("result")

    companion object {
        @JvmStatic
        fun toMap(data: CodeResult): Map<String, Any>? {
            val result = mutableMapOf<String, Any>()
            // A missing result returns null; otherwise code is written too, even at its default 0.
            data.result?.let { result["result"] = it } ?: return null
            result["code"] = data.code
            return result
        }
    }
}
