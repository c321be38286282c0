/*
 * Parameter model for calls that take no arguments; parse ignores the incoming map and always
 * returns a fresh instance.
 */
package com.bytedance.ies.xbridge.open.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class EmptyParams : BaseParamModel() {
    override fun provideKeys(): List<String> = emptyList()

    companion object {
        @JvmStatic
        fun parse(params: XReadableMap): EmptyParams {
            return EmptyParams()
        }
    }
}
