package com.alralin.nounsdk.proguard.calendar

import android.util.Base64
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

object ParamValueCodec {

    @JvmStatic
    fun getKey(): String = "luckycat" + LuckyCatConfigManager.getInstance().appId

    @JvmStatic
    fun encode(value: String, key: String): String {
        val bytes = xor(value.toByteArray(Charsets.UTF_8), key)
        return Base64.encodeToString(bytes, Base64.NO_WRAP or Base64.URL_SAFE)
    }

    @JvmStatic
    fun decode(value: String, key: String): String {
        val bytes = Base64.decode(value, Base64.NO_WRAP or Base64.URL_SAFE)
        return String(xor(bytes, key), Charsets.UTF_8)
    }

    private fun xor(data: ByteArray, key: String): ByteArray {
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        if (keyBytes.isEmpty()) {
            return data
        }
        return ByteArray(data.size) { i -> (data[i].toInt() xor keyBytes[i % keyBytes.size].toInt()).toByte() }
    }
}
