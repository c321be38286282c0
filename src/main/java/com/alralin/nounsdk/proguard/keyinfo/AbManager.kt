/*
 * Keeps one key-info string taken from network response headers and saves it in a private
 * shared-preferences file so it survives restarts. init must run first: it restores the saved
 * value and keeps the application context, and without that context updates stay in memory only.
 * updateFromResponse and getKeyInfo lock on the object, so readers see the latest header value.
 */
package com.alralin.nounsdk.proguard.keyinfo

import android.content.Context
import android.util.Log
import com.alralin.nounsdk.proguard.network.NetworkResponse
import java.util.LinkedHashMap
import java.util.Locale

/**
 * 缓存响应头中的 key info，并持久化到 SharedPreferences
 */
object AbManager {
    private var appContext: Context? = null
    private var initialized = false
    private var keyInfo: String? = null

    fun init(context: Context) {
        // Later init calls return here, so the first context wins and the saved value is read only
        // once.
        if (initialized) {
            return
        }
        appContext = context.applicationContext
        initialized = true

        val sp = context.getSharedPreferences("alralin_reward_ab_infos", Context.MODE_PRIVATE)
        sp?.run {
            if (contains("key_infos")) {
                keyInfo = getString("key_infos", "")
            }
        }
    }

    fun getKeyInfo(): String? {
        synchronized(this) {
            return keyInfo
        }
    }

    fun updateFromResponse(response: NetworkResponse<*>) {
        synchronized(this) {
            var fullHeaders: MutableMap<String, String>? = null
            // Failed responses build no header map and leave keyInfo unchanged.
            if (response.success) {
                // 现在要先把header lower后取出。
                val headers = response.headers
                if (headers != null) {
                    fullHeaders = LinkedHashMap(headers.size)
                    for (entry in headers.entries) {
                        val lc = entry.key.lowercase(Locale.getDefault())
                        fullHeaders[lc] = entry.value
                    }
                }
            }

            fullHeaders?.let { headers ->
                val key = "x-tt-luckycat-key-info"
                val values = headers[key]
                // A response without the header keeps the previous value; an equal value is still
                // written back to storage.
                values?.let { value ->
                    Log.d("AbManager", "header key info changed? ${(value == keyInfo)} $value, ")
                    keyInfo = value
                    saveKeyInfo()
                }
            }
        }
    }

    private fun saveKeyInfo() {
        // Returns quietly before init, so the new value lives only in memory until the next update
        // after init.
        val context = appContext ?: return
        val sp = context.getSharedPreferences("alralin_reward_ab_infos", Context.MODE_PRIVATE)
        val edit = sp?.edit()
        edit?.run {
            putString("key_infos", keyInfo)?.apply()
        }
    }
}
