/*
 * Result model carrying one apiParams map; toMap wraps it as a single entry under the same key, or
 * returns null when apiParams is unset.
 */
package com.bytedance.ies.xbridge.network.model

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class ApiParamsResult : BaseResultModel() {
    var apiParams: Map<String, Any>? = null

    override fun provideKeys(): List<String> = listOf("apiParams")

    companion object {
        @JvmStatic
        fun toMap(data: ApiParamsResult): Map<String, Any>? {
            // An unset apiParams yields null rather than an empty map.
            if (data.apiParams == null) return null
            val result = mutableMapOf<String, Any>()
            data.apiParams?.let {
                result["apiParams"] = it
            }
            return result
        }
    }
}
