/*
 * Parses one required key from a bridge argument map, following the same rule as KeyParams in this
 * package.
 */
package com.bytedance.ies.xbridge.storage.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.XReadableMapUtils
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class StorageKeyParams : BaseParamModel() {
    lateinit var key: String

    override fun provideKeys(): List<String> = listOf("key")

    companion object {
        @JvmStatic
        fun parse(params: XReadableMap): StorageKeyParams? {
            val key = XReadableMapUtils.optString(params, "key")
            // An empty key gives null, so callers must handle a null parse result before reading
            // key.
            if (key.isEmpty()) {
                return null
            } else {
                return StorageKeyParams().also {
                    it.key = key
                }
            }
        }
    }
}
