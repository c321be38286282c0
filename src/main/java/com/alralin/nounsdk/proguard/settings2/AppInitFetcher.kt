/*
 * Sends device identifiers to the app init config endpoint and reports the outcome through a
 * JsonCallback. fetchAppInitConfig builds the request body on the caller's thread, then hands the
 * blocking POST to a ThreadPlus worker. requestAppInitConfig parses the reply and posts every
 * callback back to the UI thread, so callers may touch UI state inside them. onSuccess receives
 * the whole response object, not only its data field, and NounSettingsManager reads both data and
 * extra from it.
 */
package com.alralin.nounsdk.proguard.settings2

import com.bytedance.applog.AppLog
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.device.ApiResponse
import com.alralin.nounsdk.proguard.device.NetworkHelper
import com.alralin.nounsdk.proguard.identity.DeviceIdHelper
import com.alralin.nounsdk.proguard.monitor.AppContextHolder
import com.alralin.nounsdk.proguard.oaid.OaidManager
import org.json.JSONException
import org.json.JSONObject

// App初始化配置获取器
// 负责向服务端请求初始化配置
object AppInitFetcher {

    fun fetchAppInitConfig(callback: JsonCallback) {
        val body = JSONObject()

        // rap_id: 应用行为分析设备ID
        val rapId = AppLog.getDid()
        body.put("rap_id", rapId)

        // ran_id is left out entirely when the helper returns null or blank; it is never sent as
        // an empty value.
        val ranId = DeviceIdHelper.getId(AppContextHolder.getContext())
        if (!ranId.isNullOrBlank()) {
            body.put("ran_id", ranId)
        }

        // roa_id: OAID
        val oaid = OaidManager.oaid
        // An empty OAID becomes null here, so roa_id is omitted rather than sent empty.
        val roaId = oaid.takeIf { it.isNotEmpty() }
        if (roaId != null) {
            body.put("roa_id", roaId)
        }

        ThreadPlus.submitRunnable {
            requestAppInitConfig(body, callback)
        }
    }

    private fun requestAppInitConfig(body: JSONObject, callback: JsonCallback) {
        // A reply with empty content is turned into null so that it takes the no-response branch.
        val response = NetworkHelper.executePost(
            20480,
            NetworkHelper.buildUrl("/sp/api/init/app_init_config"),
            body,
            null
        ).let { if (it.content.isNotEmpty()) it else null }

        if (response != null) {
            // If either parse step throws, onFailure is posted and the method returns before the
            // success check.
            val json = try { JSONObject(response.content) } catch (e: JSONException) { ThreadPlus.runInUIThread { notifyFailure(callback) }; return }
            val apiResp = try { ApiResponse.parse(json) } catch (e: JSONException) { ThreadPlus.runInUIThread { notifyFailure(callback) }; return }
            if (apiResp.isSuccess) {
                // onSuccess is delivered only when the response both reports success and carries
                // data.
                if (apiResp.data != null) {
                    ThreadPlus.runInUIThread { notifyJsonSuccess(callback, json) }
                }
            } else {
                ThreadPlus.runInUIThread { notifyFailure(callback) }
            }
        } else {
            ThreadPlus.runInUIThread { notifyNoResponse(callback) }
        }
    }

    private fun notifyJsonSuccess(callback: JsonCallback, json: JSONObject) {
        callback.onSuccess(json)
    }

    private fun notifyFailure(callback: JsonCallback) {
        callback.onFailure()
    }

    private fun notifyNoResponse(callback: JsonCallback) {
        callback.onFailure()
    }
}
