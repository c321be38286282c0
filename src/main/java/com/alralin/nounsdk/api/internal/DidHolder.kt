/*
 * Stores one string in private shared preferences through the application context held by
 * ApiContext.
 */
package com.alralin.nounsdk.api.internal

import android.content.Context
import android.content.SharedPreferences
import com.alralin.nounsdk.api.utils.ApiContext

/**
 * 持有 did
 *
 */
object DidHolder {

    private const val SP_FILE = "NOUN_DID"

    private const val SP_KEY = "NOUN_DID"

    fun saveDid(did: String) {
        // Does nothing if ApiContext.context was never set.
        ApiContext.context?.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)?.edit()?.apply {
            putString(SP_KEY, did)
            apply()
        }
    }

    fun getDid(): String {
        // Yields an empty string when no context is set or nothing was saved.
        return ApiContext.context?.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)
            ?.getString(SP_KEY, "") ?: ""
    }
}
