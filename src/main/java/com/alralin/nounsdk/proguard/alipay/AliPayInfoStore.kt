package com.alralin.nounsdk.proguard.alipay

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Process-wide singleton over one private SharedPreferences file. Get it through getInstance(ctx).
 */
class AliPayInfoStore private constructor(context: Context) {
    private val preferences: SharedPreferences

    private val userId: String?
        get() {
            return preferences.getString(KEY_AlIPAY_USER_ID, null)
        }

    private val nickName: String?
        get() {
            return preferences.getString(KEY_AlIPAY_NICK_NAME, null)
        }

    private val mobile: String?
        get() {
            return preferences.getString(KEY_AlIPAY_MOBILE, null)
        }

    private val timestamp: String?
        get() = preferences.getString(KEY_AlIPAY_TIMESTAMP, null)

    /**
     * Writes all four keys in one edit. A null value removes that key. apply() writes to disk in
     * the background, but later reads on this instance already see the new values.
     */
    fun saveAliPayInfo(userId: String, nickName: String?, mobile: String?, timestamp: String?) {
        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putString(KEY_AlIPAY_USER_ID, userId)
        editor.putString(KEY_AlIPAY_NICK_NAME, nickName)
        editor.putString(KEY_AlIPAY_MOBILE, mobile)
        editor.putString(KEY_AlIPAY_TIMESTAMP, timestamp)
        editor.apply()
    }

    /**
     * Returns null when no user id is stored or the stored day has passed. Otherwise returns
     * [userId, nickName, mobile], and the last two may be null.
     */
    fun getAliPayInfo(): Array<String?>? {
        if (userId == null || userId!!.isEmpty()) {
            Logger.d(TAG, "getAliPayInfo: userId is null.")
            return null
        }

        // The stored timestamp is a yyyyMMdd date; the info expires once that day has passed.
        var isOverdue = false
        // A timestamp that does not parse as an Int is only logged. isOverdue then stays false, so
        // the info is still returned.
        try {
            if (!TextUtils.isEmpty(timestamp)) {
                // Uses the device's default time zone, so the day changes at local midnight.
                val dateFormat = SimpleDateFormat("yyyyMMdd")
                val today = dateFormat.format(Date()).toInt()
                val time = timestamp!!.toInt()
                // yyyyMMdd values compare in day order as integers. A stored value equal to
                // today's is still valid; only a strictly later today counts as expired.
                isOverdue = today > time
            }
        } catch (e: Exception) {
            Logger.e(TAG, "getAlipayInfo from sp occurred error: " + e.message)
        }

        if (isOverdue) {
            Logger.d(TAG, "getAlipayInfo from sp: expired")
            return null
        }

        // The size is fixed at 3, so the else branch is never reached.
        return Array(3) { index ->
            when (index) {
                0 -> userId!!
                1 -> nickName
                2 -> mobile
                else -> throw IllegalArgumentException("getAlipayInfo from sp: error.")
            }
        }
    }

    companion object {
        private const val ALIPAY_SP_NAME: String = "spLuckyCatAlipay"
        private const val KEY_AlIPAY_USER_ID: String = "spLuckyCatKeyAlipayUserId"
        private const val KEY_AlIPAY_NICK_NAME: String = "spLuckyCatKeyAlipayNickName"
        private const val KEY_AlIPAY_MOBILE: String = "spLuckyCatKeyAlipayMobile"
        private const val KEY_AlIPAY_TIMESTAMP: String = "spLuckyCatKeyAlipayTimestamp"

        private val TAG: String = "AliPay"

        @Volatile
        private var instance: AliPayInfoStore? = null

        private fun setInstance(instance: AliPayInfoStore) {
            AliPayInfoStore.instance = instance
        }

        private fun getInstance(): AliPayInfoStore? {
            return instance
        }

        @JvmStatic
        fun getInstance(ctx: Context): AliPayInfoStore {
            if (AliPayInfoStore.getInstance() == null) {
                synchronized(AliPayInfoStore::class.java) {
                    if (AliPayInfoStore.getInstance() == null) {
                        setInstance(AliPayInfoStore(ctx.applicationContext))
                    }
                }
            }
            // Non-null here, because the block above sets the instance whenever it was missing.
            return AliPayInfoStore.getInstance()!!
        }
    }

    init {
        preferences = context.getSharedPreferences(
            ALIPAY_SP_NAME,
            Context.MODE_PRIVATE
        )
    }
}
