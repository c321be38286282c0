package com.bytedance.sdk.bytebridge.base.model

class BridgeConfig private constructor(
    private val debug: Boolean,
    val ignoreNameSpace: Boolean,
    val callSuccessCostEnable: Boolean,
    private val schema: String
) {
    fun isDebug(): Boolean = debug

    fun getSchema(): String = schema

    class Builder {
        private var debug = false
        private var ignoreNameSpace = true
        private var callSuccessCostEnable = false
        private var schema = "bytedance"

        fun isDebug(debug: Boolean): Builder = apply { this.debug = debug }

        fun setIgnoreNameSpace(ignore: Boolean): Builder = apply { this.ignoreNameSpace = ignore }

        fun callSuccessCostEnable(enable: Boolean): Builder = apply { this.callSuccessCostEnable = enable }

        fun setSchema(schema: String): Builder = apply { this.schema = schema }

        fun build(): BridgeConfig = BridgeConfig(debug, ignoreNameSpace, callSuccessCostEnable, schema)
    }
}
