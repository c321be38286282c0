package com.alralin.nounsdk.proguard.identity

import android.content.Context
import java.util.UUID

/**
 * The random id of this install ("ran_id"), made once and kept in SharedPreferences.
 */
object DeviceIdHelper {
    private const val SP_NAME = "noun_identity"
    private const val KEY_RAN_ID = "ran_id"

    @Synchronized
    fun getId(context: Context?): String? {
        val sp = context?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) ?: return null
        var id = sp.getString(KEY_RAN_ID, null)
        if (id.isNullOrEmpty()) {
            id = UUID.randomUUID().toString()
            sp.edit().putString(KEY_RAN_ID, id).apply()
        }
        return id
    }
}
