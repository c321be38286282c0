package com.alralin.nounsdk.proguard.bridge

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent
import com.bytedance.ug.sdk.luckycat.utils.Logger

class ReportEventMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatReportEvent"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val service = params.getString("service")
        if (service.isNullOrEmpty()) {
            onFailure(callback, 0, "service is empty")
            return
        }
        val event = MonitorEvent()
        event.serviceName = service
        event.status = params.getInt("status")
        params.getMap("category")?.let { category ->
            event.category = category.toMap().mapValues { it.value.toString() }
        }
        params.getMap("metric")?.let { metric ->
            event.metric = metric.toMap().mapValues { (it.value as? Number)?.toDouble() ?: 0.0 }
        }
        params.getMap("extra")?.let { event.logExtra = XReadableJSONUtils.xReadableMapToJSONObject(it) }
        LuckyCatConfigManager.getInstance().onMonitorEvent(event)
        onSuccess(callback, mutableMapOf(), "success")
    }
}
