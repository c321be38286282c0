/*
 * Result model holding a list of key strings.
 */
package com.bytedance.ies.xbridge.storage.model

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class KeysResult : BaseResultModel() {
    var keys: List<String>? = null

    override fun provideKeys(): List<String> = listOf("keys")

    companion object {
        @JvmStatic
        fun toMap(data: KeysResult): Map<String, Any>? {
            val result = mutableMapOf<String, Any>()
            // A null list makes toMap return null, while an empty list is still emitted as an
            // entry.
            data.keys?.let { result["keys"] = it } ?: return null
            return result
        }
    }
}
