package com.bytedance.ies.xbridge

object XReadableMapUtils {
    @JvmStatic
    @JvmOverloads
    fun optString(map: XReadableMap, name: String, defaultValue: String = ""): String {
        if (map.isNull(name)) return defaultValue
        return map.getString(name) ?: defaultValue
    }

    @JvmStatic
    fun optMap(map: XReadableMap, name: String): XReadableMap? {
        if (map.isNull(name)) return null
        return map.getMap(name)
    }
}

fun XReadableMap.optString(name: String, defaultValue: String = ""): String =
    XReadableMapUtils.optString(this, name, defaultValue)
