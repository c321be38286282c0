/*
 * Parses a single required key from a bridge argument map.
 */
package com.bytedance.ies.xbridge.storage.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.XReadableMapUtils
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class KeyParams : BaseParamModel() {
    lateinit var key: String

    override fun provideKeys(): List<String> = listOf("key")

    companion object {
        @JvmStatic
        fun parse(params: XReadableMap): KeyParams? {
            val key = XReadableMapUtils.optString(params, "key")
            // An empty key rejects the whole call with null, so a returned instance always has key
            // initialized.
            if (key.isEmpty()) {
                return null
            } else {
                return KeyParams().also { it.key = key }
            }
        }
    }
}
