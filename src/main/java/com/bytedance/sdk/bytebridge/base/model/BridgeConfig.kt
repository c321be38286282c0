package com.bytedance.sdk.bytebridge.base.model

class BridgeConfig private constructor(
    val isDebug: Boolean,
    val ignoreNameSpace: Boolean,
    val callSuccessCostEnable: Boolean
) {
    class Builder {
        private var debug = false
        private var ignoreNameSpace = true
        private var callSuccessCostEnable = false

        fun isDebug(debug: Boolean): Builder = apply { this.debug = debug }

        fun setIgnoreNameSpace(ignore: Boolean): Builder = apply { this.ignoreNameSpace = ignore }

        fun callSuccessCostEnable(enable: Boolean): Builder = apply { this.callSuccessCostEnable = enable }

        fun build(): BridgeConfig = BridgeConfig(debug, ignoreNameSpace, callSuccessCostEnable)
    }
}
