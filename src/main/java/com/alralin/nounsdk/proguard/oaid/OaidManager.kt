/*
 * Caches the latest OAID pushed by AppLog. oaid stays empty until registerObserver has run and
 * AppLog reports an id.
 */
package com.alralin.nounsdk.proguard.oaid

import com.bytedance.applog.AppLog
import com.bytedance.applog.IOaidObserver

/**
 * oaid统一管理
 */
object OaidManager {

    var oaid: String = ""

    fun registerObserver() {
        AppLog.setOaidObserver {
            onOaidChanged(it)
        }
    }

    private fun onOaidChanged(it: IOaidObserver.Oaid) {
        // A null id is stored as an empty string.
        oaid = it.id ?: ""
    }

}
