/*
 * Holds the application context and appid shared by the API layer.
 */
package com.alralin.nounsdk.api.utils

import android.content.Context

/**
 * Api 层的上下文
 *
 */
object ApiContext {

    private var sContext: Context? = null

    var context: Context?
        set(value) {
            // Only the first non-null value is kept, as its application context; later sets and
            // null are ignored.
            if (value != null && sContext == null) {
                sContext = value.applicationContext
            }
        }
        get() = sContext

    var appid: String? = null

}
