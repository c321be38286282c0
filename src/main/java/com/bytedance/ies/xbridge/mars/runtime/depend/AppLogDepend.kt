/*
 * Sends each bridge event to the OneKitApp Analytics service with its map converted to JSON. A
 * null map is passed on as null, and nothing is sent if no Analytics service is returned.
 */
package com.bytedance.ies.xbridge.mars.runtime.depend

import com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend
import com.bytedance.ies.xbridge.mars.runtime.util.JsonUtils
import com.volcengine.onekit.OneKitApp
import com.volcengine.onekit.service.Analytics

class AppLogDepend : IHostLogDepend {
    override fun onEventV3Map(eventName: String, map: Map<String, String>?) {
        OneKitApp.INSTANCE.get(Analytics::class.java)?.onEventV3(
            eventName,
            map?.let { JsonUtils.mapToJson(it) }
        )
    }
}
