/*
 * Declares a service that opens a schema, given either as a SchemaModel or as a raw string, and
 * returns a Boolean; a BrowserConfig can be registered per host.
 */
package com.bytedance.ug.sdk.luckycat.api

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel

interface IBrowserService {

    fun openSchema(context: Context, schemaModel: SchemaModel): Boolean
    fun openSchema(context: Context, schema: String): Boolean
    fun registerBrowserConfig(host: String, config: BrowserConfig)

    /**
     * Every field defaults to empty, so BrowserConfig() adds nothing.
     */
    data class BrowserConfig(
            val methods: Set<Class<out XBridgeMethod>> = emptySet(),
            val events: Set<String> = emptySet(),
            val userAgentSuffix: String = "",
            val headers: Map<String, String> = HashMap()
    )
}
