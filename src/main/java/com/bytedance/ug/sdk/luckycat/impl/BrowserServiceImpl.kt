/*
 * Opens schemas by handing them to LuckyCatManager. Before a SchemaModel is opened, any extra
 * bridge method classes it carries are registered as browser config under the host of its URL.
 */
package com.bytedance.ug.sdk.luckycat.impl

import android.content.Context
import android.net.Uri

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.IBrowserService
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.impl.browser.BrowserConfigManager
import com.alralin.nounsdk.proguard.config2.LuckyCatManager

class BrowserServiceImpl: IBrowserService {

    override fun registerBrowserConfig(host: String, config: IBrowserService.BrowserConfig) {
        BrowserConfigManager.registerConfig(host, config)
    }

    override fun openSchema(context: Context, schemaModel: SchemaModel): Boolean {
        // A null url becomes an empty string, which has no host, so nothing is registered. Nothing
        // is registered either when additionalMethods is empty. For example, a url with host
        // example.com and two method classes registers one config for example.com. The config
        // holds those two classes as a set, so duplicates collapse. asSubclass throws
        // ClassCastException for any class that is not an XBridgeMethod.
        Uri.parse(schemaModel.url ?: "").host?.takeIf { schemaModel.additionalMethods.isNotEmpty() }?.let { host ->
            registerBrowserConfig(host, IBrowserService.BrowserConfig(
                schemaModel.additionalMethods.map { it.asSubclass(XBridgeMethod::class.java) }.toSet()))
        }
        return LuckyCatManager.getInstance().openSchemaModel(context, schemaModel)
    }

    /**
     * The plain-string overload skips host registration and opens the URL directly.
     */
    override fun openSchema(context: Context, schema: String): Boolean {
        return LuckyCatManager.getInstance().openUrl(context, schema)
    }
}
