/*
 * Builds analytics events for ad loading and showing and sends them out in two ways. The log
 * methods put flat fields (rit, code, duration, and booleans written as 1 or 0) into a JSONObject
 * and pass it to EventConfig's app-log hook under a fixed event name. The report methods instead
 * put the fields in a "params" value that is itself serialized to a string, add the local time in
 * milliseconds and queue the event through AsyncEventReporter. No state is kept between calls, so
 * the methods can be called in any order.
 */
package com.alralin.nounsdk.proguard.adcallback

import com.alralin.nounsdk.proguard.config3.EventConfig
import com.alralin.nounsdk.proguard.event.AsyncEventReporter
import org.json.JSONException
import org.json.JSONObject

object AdEventLogger {

    /**
     * A JSONException from put is printed, and the event is still sent, possibly without the
     * field.
     */
    fun logInspireAdLoad(rit: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("rit", rit)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventConfig.INSTANCE.onAppLogEvent("inspire_ad_load", jsonObject)
    }

    /**
     * Booleans become 1 or 0, e.g. cache=true and isPreload=false give hit_cache 1 and is_preload
     * 0.
     */
    fun logExcitingAdLoad(code: Int, rit: String, loadTime: Long, cache: Boolean, isPreload: Boolean) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("rit", rit)
            jsonObject.put("duration", loadTime)
            jsonObject.put("code", code)
            jsonObject.put("hit_cache", if (cache) 1 else 0)
            jsonObject.put("is_preload", if (isPreload) 1 else 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventConfig.INSTANCE.onAppLogEvent("alralin_luckycat_exciting_ad_load", jsonObject)
    }

    /**
     * loadTime goes out unchanged as duration, and is_again is 1 only when isAgain is true.
     */
    fun logExcitingAdShow(code: Int, rit: String, loadTime: Long, isAgain: Boolean, cache: Boolean) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("code", code)
            jsonObject.put("rit", rit)
            jsonObject.put("duration", loadTime)
            jsonObject.put("is_again", if (isAgain) 1 else 0)
            jsonObject.put("hit_cache", if (cache) 1 else 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventConfig.INSTANCE.onAppLogEvent("alralin_luckycat_exciting_ad_show", jsonObject)
    }

    /**
     * is_again is 1 when inspireAgainSuccess is true and 0 otherwise, matching the encoding
     * logExcitingAdShow uses.
     */
    fun logInspireVerifySuccess(rit: String, inspireAgainSuccess: Boolean) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("rit", rit)
            jsonObject.put("is_again", if (inspireAgainSuccess) 1 else 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventConfig.INSTANCE.onAppLogEvent("inspire_ad_verify_success", jsonObject)
    }

    /**
     * Banner, screen and express events share one shape: load start sends only rit, while load
     * finish and show add code and duration.
     */
    fun logBannerLoadStart(rit: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("rit", rit)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventConfig.INSTANCE.onAppLogEvent("banner_ad_load_start", jsonObject)
    }

    fun logBannerLoadFinish(rit: String, code: Int, loadTime: Long) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("rit", rit)
            jsonObject.put("code", code)
            jsonObject.put("duration", loadTime)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventConfig.INSTANCE.onAppLogEvent("banner_ad_load_finish", jsonObject)
    }

    fun logBannerShow(rit: String, code: Int, showTime: Long) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("rit", rit)
            jsonObject.put("code", code)
            jsonObject.put("duration", showTime)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventConfig.INSTANCE.onAppLogEvent("banner_ad_show", jsonObject)
    }

    /**
     * Screen events carry the same fields as the banner events; only the event names differ.
     */
    fun logScreenLoadStart(rit: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("rit", rit)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventConfig.INSTANCE.onAppLogEvent("screen_ad_load_start", jsonObject)
    }

    fun logScreenLoadFinish(rit: String, code: Int, loadTime: Long) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("rit", rit)
            jsonObject.put("code", code)
            jsonObject.put("duration", loadTime)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventConfig.INSTANCE.onAppLogEvent("screen_ad_load_finish", jsonObject)
    }

    fun logScreenShow(rit: String, code: Int, showTime: Long) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("rit", rit)
            jsonObject.put("code", code)
            jsonObject.put("duration", showTime)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventConfig.INSTANCE.onAppLogEvent("screen_ad_show", jsonObject)
    }

    fun logExpressLoadStart(rit: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("rit", rit)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventConfig.INSTANCE.onAppLogEvent("express_ad_load_start", jsonObject)
    }

    /**
     * Only the express load-finish event carries a hit_cache flag among the load-finish events.
     */
    fun logExpressLoadFinish(rit: String, code: Int, loadTime: Long, cache: Boolean) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("rit", rit)
            jsonObject.put("code", code)
            jsonObject.put("duration", loadTime)
            jsonObject.put("hit_cache", if (cache) 1 else 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventConfig.INSTANCE.onAppLogEvent("express_ad_load_finish", jsonObject)
    }

    /**
     * ttcj is written under hit_cache, the same key logExpressLoadFinish uses for its cache flag.
     */
    fun logExpressShow(rit: String, code: Int, ttcj: Boolean, showTime: Long) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("rit", rit)
            jsonObject.put("code", code)
            jsonObject.put("hit_cache", if (ttcj) 1 else 0)
            jsonObject.put("duration", showTime)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventConfig.INSTANCE.onAppLogEvent("express_ad_show", jsonObject)
    }

    /**
     * params is stored as a JSON string, not a nested object, so a reader must parse it a second
     * time; e.g. rit x yields params holding the text {"rit":"x"}.
     */
    fun reportAdRequest(rit: String) {
        val reporter = AsyncEventReporter
        val eventJSON = JSONObject()
        val eventParams = JSONObject()
        eventParams.put("rit", rit)
        eventJSON.put("params", eventParams.toString())
        eventJSON.put("local_time_ms", System.currentTimeMillis())
        reporter.reportAsync("ad_request", eventJSON)
    }

    /**
     * show_result is an empty string here, while reportAdShowError fills it with an error object
     * under the same "ad_show" event name.
     */
    fun reportAdShow(rit: String) {
        val reporter = AsyncEventReporter
        val eventJSON = JSONObject()
        eventJSON.put("local_time_ms", System.currentTimeMillis())
        val eventParams = JSONObject()
        eventParams.put("rit", rit)
        eventParams.put("show_result", "")
        eventJSON.put("params", eventParams.toString())
        reporter.reportAsync("ad_show", eventJSON)
    }

    /**
     * The resulting show_result is the serialized object {code: 0, data: {sdk_error_code,
     * error_code, error_msg}}, so a JSON string is nested inside the params JSON string.
     */
    fun reportAdShowError(errorCode: Int, sdkErrorCode: Int, errorMsg: String, rit: String) {
        val reporter = AsyncEventReporter
        val eventJSON = JSONObject()
        eventJSON.put("local_time_ms", System.currentTimeMillis())

        val eventParams = JSONObject()
        eventParams.put("rit", rit)

        val showResultJSON = JSONObject()
        showResultJSON.put("code", 0)

        val showResultDataJSON = JSONObject()
        showResultDataJSON.put("sdk_error_code", sdkErrorCode)
        showResultDataJSON.put("error_code", errorCode)
        showResultDataJSON.put("error_msg", errorMsg)

        showResultJSON.put("data", showResultDataJSON)
        // show_result is serialized before it goes into params, and params is then serialized
        // again.
        eventParams.put("show_result", showResultJSON.toString())

        eventJSON.put("params", eventParams.toString())
        reporter.reportAsync("ad_show", eventJSON)
    }

    /**
     * Uses the same envelope as reportAdRequest, under the "ad_callback" event name.
     */
    fun reportAdCallback(rit: String) {
        val reporter = AsyncEventReporter
        val eventJSON = JSONObject()
        eventJSON.put("local_time_ms", System.currentTimeMillis())
        val eventParams = JSONObject()
        eventParams.put("rit", rit)
        eventJSON.put("params", eventParams.toString())
        reporter.reportAsync("ad_callback", eventJSON)
    }
}
