/*
 * Result model wrapping one value of any type.
 */
package com.bytedance.ies.xbridge.storage.model

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class DataResult : BaseResultModel() {
    var data: Any? = null

    override fun provideKeys(): List<String> = listOf("data")

    companion object {
        @JvmStatic
        fun toMap(data: DataResult): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            data.data?.let { result["data"] = it }
            return result
        }
    }
}
