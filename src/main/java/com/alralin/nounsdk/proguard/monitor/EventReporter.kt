/*
 * Sends drama logs to the DPSdk factory and named events to AppLog. Before sending, it stamps each
 * event's JSON with version constants and AndroidX and plugin flags.
 */
package com.alralin.nounsdk.proguard.monitor

import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.DPDramaLog
import com.bytedance.sdk.dp.DPSdk
import com.alralin.nounsdk.api.Sdk
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.api.utils.NounSdkUtils
import com.alralin.nounsdk.core.NounSdkImpl
import org.json.JSONObject

object EventReporter {

    fun uploadDramaLog(log: DPDramaLog?) {
        if (log == null) return
        // The upload is skipped when the factory is null.
        if (DPSdk.factory() != null) {
            DPSdk.factory().uploadDramaHomeLog(log)
        }
    }

    fun trackEvent(eventName: String, jsonObject: JSONObject? = null) {
        // A caller's JSONObject is changed in place; null is replaced by a new object.
        val json = jsonObject ?: JSONObject()
        
        // 添加版本信息
        json.put("alralin_luckycat_version", "1.0.1.0")
        json.put("alralin_noun_version", "1.0.1.0")
        json.put("alralin_noun_version_code", NounSdkImpl.SDK_VERSION_CODE)
        json.put("alralin_noun_version_name", "1.0.2.7")
        json.put("alralin_noun_api_version_code", Sdk.SDK_VERSION_CODE)
        json.put("alralin_noun_api_version_name", "1.0.2.7")
        
        // 添加兼容性标识
        json.put("is_androidx", if (NounSdkUtils.isAndroidX()) 1 else 0)
        json.put("is_plugin", if (NounSdkUtils.isRunningPlugin()) 1 else 0)
        
        AppLog.onEventV3(eventName, json)
        // Logs the caller's original object, so a null argument prints "null" even though the sent
        // JSON holds the added fields.
        NounLogger.d("NounEvent", "event: $eventName==${jsonObject?.toString()}")
    }
}
