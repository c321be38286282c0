/*
 * Adds SDK and app context to an analytics event and hands it to AppLogProxy.onEventV3. The
 * version fields, app id, block state and mediation flag are written every time and overwrite any
 * caller keys with the same names. source and jf_key_info keep a caller's value. A JSONException
 * stops further enrichment, but the event is still logged and sent with the fields added so far.
 */
package com.alralin.nounsdk.proguard.event

import com.bytedance.pangrowth.reward.core.helper.BlockHelper
import com.bytedance.pangrowth.reward.core.helper.SdkFlags
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.keyinfo.AbManager

import org.json.JSONException
import org.json.JSONObject

internal object EventLogger {

    fun logEvent(name: String, params: JSONObject?) {
        // Null params become a new object; otherwise the caller's object is filled in place.
        val affectEventParams: JSONObject = params ?: JSONObject()
        try {
            with(affectEventParams) {
                put("alralin_luckycat_version", "1.0.1.0")
                put("alralin_luckycat_version_code", LuckyCatSDK.VERSION_CODE.toString())
                put("alralin_luckycat_version_name", LuckyCatSDK.VERSION_NAME)
                put("alralin_luckycat_plugin_version_code", LuckyCatSDK.getPluginVersionCode().toString())
                put("alralin_luckycat_plugin_version_name", LuckyCatSDK.getPluginVersionName())
                put("app_id", SdkFlags.getAppId())
                // A caller-supplied source is kept; only a missing one defaults to client.
                if (!has("source")) {
                    put("source", "client")
                }

                // 是否黑名单用户
                put("alralin_luckycat_is_block", BlockHelper.isBlock())

                // 是否使用聚合 SDK
                put(
                    "is_use_mediation",
                    ((SdkFlags.getAdConfig()?.isMediationSdk ?: false) && (SdkFlags.getAdConfig()?.isUseMediation ?: false)).toString()
                )

                // 事件打点标签，为空时不上报
                SdkFlags.getAppConfig()?.eventTag?.takeIf { it.isNotEmpty() }?.let { put("custom_tag", it) }

                // 缓存有就用（传入过有参数），没有的话现取一次
                if (!has("jf_key_info")) {
                    // Skipped when getKeyInfo returns null, so the key is then absent from the
                    // event.
                    AbManager.getKeyInfo()?.let { put("jf_key_info", it) }
                }

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Logged after enrichment, so the line shows the final payload.
        Logger.d("RedPackageLog", "event name = $name  params = $affectEventParams")
        // Sent even if enrichment stopped early on a JSONException.
        AppLogProxy.onEventV3(name, affectEventParams)
    }

}
