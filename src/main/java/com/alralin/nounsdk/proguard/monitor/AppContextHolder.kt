/*
 * Keeps one application Context: the first non-null init stores it, later init calls are ignored,
 * and getContext returns null until then.
 */
package com.alralin.nounsdk.proguard.monitor

import android.content.Context

object AppContextHolder {
    private var appContext: Context? = null

    fun init(context: Context?) {
        if (context != null && appContext == null) {
            appContext = context.applicationContext
        }
    }

    fun getContext(): Context? {
        return appContext
    }
}
