/*
 * Parses a key and its value for a store call, returning null unless both are usable.
 */
package com.bytedance.ies.xbridge.storage.model

import com.bytedance.ies.xbridge.XDynamic
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.XReadableMapUtils
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class SetItemParams : BaseParamModel() {
    lateinit var key: String
    /**
     * Kept as the raw dynamic value; parse assigns it only when present.
     */
    lateinit var data: XDynamic

    override fun provideKeys(): List<String> = listOf("key", "data")

    companion object {
        @JvmStatic
        fun parse(
                params: XReadableMap
        ): SetItemParams? {
            val key = XReadableMapUtils.optString(params, "key")
            if (key.isEmpty()) {
                return null
            }
            // isNull is checked first so an explicit null entry is treated like a missing one and
            // the call is rejected.
            val data = if (params.isNull("data")) null else params["data"]
            return if (data != null) {
                SetItemParams().apply {
                    this.key = key
                    this.data = data
                }
            } else {
                null
            }
        }
    }
}
