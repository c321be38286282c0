/*
 * Supplies fixed mediation settings to the ad SDK: HTTPS, H.265, test mode, splash zoom-out and
 * WeChat installation are all reported off, and the optional values return null. Only the device
 * ID comes from the caller, through didProvider.
 */
package com.alralin.nounsdk.proguard.ads

import com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import org.json.JSONObject
import java.util.HashMap
import java.util.UUID

class AdMediationConfig(private val didProvider: () -> String) : IMediationConfig {
    override fun getOpensdkVer(): String? {
        return null
    }

    override fun getCustomLocalConfig(): JSONObject {
        return JSONObject()
    }

    override fun isSupportH265(): Boolean {
        return false
    }

    override fun getHttps(): Boolean {
        // 广告请求是否走https
        return false
    }

    /**
     * Builds a new map on each call, so each request gets a fresh UUID, and calls didProvider
     * every time instead of caching its value.
     */
    override fun getLocalExtra(): Map<String, Any> {
        val map = HashMap<String, Any>()
        // 每次请求的随机id和媒体的did
        map["jf_req_id"] = UUID.randomUUID().toString()
        map["media_did"] = didProvider()
        return map
    }

    override fun isOpenAdnTest(): Boolean {
        // 是否打开调试模式
        return false
    }

    /**
     * Invoked on each call, so the provider must be callable whenever the SDK asks.
     */
    override fun getPublisherDid(): String {
        return didProvider()
    }

    override fun isSupportSplashZoomout(): Boolean {
        return false
    }

    override fun getMediationConfigUserInfoForSegment(): MediationConfigUserInfoForSegment? {
        return null
    }

    override fun wxAppId(): String? {
        return null
    }

    override fun isWxInstalled(): Boolean {
        return false
    }
}
