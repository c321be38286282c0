/*
 * Parses a bridge argument map into a request description, requiring url and method and keeping
 * body, params and header as optional values.
 */
package com.bytedance.ies.xbridge.network.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.XReadableMapUtils
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class RequestParams : BaseParamModel() {
    /**
     * Set only by parse, which returns null before building an instance if either value is empty,
     * so a parsed instance always has both initialized.
     */
    lateinit var url: String
    lateinit var method: String
    var body: Any? = null
    var params: XReadableMap? = null
    var header: XReadableMap? = null

    override fun provideKeys(): List<String> = listOf("url", "method", "body", "params", "header")

    companion object {
        @JvmStatic
        fun parse(
                data: XReadableMap
        ): RequestParams? {
            val url = XReadableMapUtils.optString(data, "url")
            if (url.isEmpty()) {
                return null
            }
            val method = XReadableMapUtils.optString(data, "method")
            if (method.isEmpty()) {
                return null
            }
            // Body is read raw with no type check, so callers get whatever value the map holds for
            // it.
            val body = data["body"]
            val params = XReadableMapUtils.optMap(data, "params")
            val header = XReadableMapUtils.optMap(data, "header")
            return RequestParams().apply {
                this.url = url
                this.method = method
                this.body = body
                this.params = params
                this.header = header
            }
        }
    }
}
