/*
 * Answers the "nounCommonParams" bridge call with host details for the JS caller. It returns the
 * Activity's package name, fixed version code and name strings, and a "home" entry. The "home"
 * entry is a JSON object turned into a string, holding a "tabs" array from
 * HomeTabConfig.getTabTitles() and a "categories" array from getPageNames(). The call fails with
 * code 0 when no Activity is provided, and exceptions are not caught here.
 */
package com.alralin.nounsdk.proguard.bridge3

import android.app.Activity

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.core.home.HomeTabConfig

import org.json.JSONArray
import org.json.JSONObject

class CommonParamsMethod : XCoreBridgeMethod() {

    override fun getName(): String = "nounCommonParams"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")

        val data = mutableMapOf<String, Any?>()

        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        val pkg = activity.packageName
        data.put("package", pkg)
        // Both version values are constants and are not read from the installed package.
        data.put("alralin_short_play_version_code", "1027")
        data.put("alralin_short_play_version_name", "1.0.2.7")

        // 返回 home 字段，内部包含 tabs / categories 两个数组
        val homeObj = JSONObject()
        val tabsArray = JSONArray()
        val tabs = HomeTabConfig.getTabTitles()
        // A null list still produces an empty "tabs" array, so the key is always present.
        tabs?.forEach { tabsArray.put(it) }
        homeObj.put("tabs", tabsArray)

        val categoriesArray = JSONArray()
        val categories = HomeTabConfig.getPageNames()
        // Same rule as tabs: a null list from getPageNames() gives an empty "categories" array.
        categories?.forEach { categoriesArray.put(it) }
        homeObj.put("categories", categoriesArray)

        // "home" is stored as a JSON string, not a nested map, so the caller has to parse it a
        // second time.
        data.put("home", homeObj.toString())

        onSuccess(callback, data, "success")
    }
}
