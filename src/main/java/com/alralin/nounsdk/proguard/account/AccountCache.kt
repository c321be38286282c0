package com.alralin.nounsdk.proguard.account

import android.content.Context
import android.content.SharedPreferences
import com.alralin.nounsdk.proguard.treasure.RecordDatabase

class AccountCache private constructor(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("account_cache", Context.MODE_PRIVATE)

    fun update(userId: String?) {
        if (userId == null) return
        val record = RecordDatabase.getInstance().findByUserId(userId) ?: return
        prefs.edit().putString(userId, record.secUid).apply()
    }

    companion object {
        @Volatile
        private var instance: AccountCache? = null

        @JvmStatic
        fun getInstance(context: Context): AccountCache {
            return instance ?: synchronized(this) {
                instance ?: AccountCache(context.applicationContext).also { instance = it }
            }
        }
    }
}
