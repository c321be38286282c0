package com.alralin.nounsdk.proguard.reward2

import android.content.Context
import com.alralin.nounsdk.api.internal.DidHolder
import com.alralin.nounsdk.api.utils.ApiContext
import com.alralin.nounsdk.proguard.oaid.OaidManager
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import org.json.JSONObject

/**
 * Registers the host app id for nounsdk and keeps the AppLog device id that the ad mediation config hands on
 * ([DidHolder]).
 */
class AppIdSetup private constructor() {

    fun setup(context: Context, appId: String) {
        ApiContext.context = context
        ApiContext.appid = appId
        AppLog.addDataObserver(DidObserver())
        OaidManager.registerObserver()
    }

    private class DidObserver : IDataObserver {
        override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
            if (!did.isNullOrEmpty()) {
                DidHolder.saveDid(did)
            }
        }

        override fun onRemoteIdGet(
            changed: Boolean,
            oldDid: String?,
            newDid: String?,
            oldIid: String?,
            newIid: String?,
            oldSsid: String?,
            newSsid: String?
        ) {
            if (!newDid.isNullOrEmpty()) {
                DidHolder.saveDid(newDid)
            }
        }

        override fun onRemoteConfigGet(changed: Boolean, config: JSONObject?) {
        }

        override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject?) {
        }

        override fun onAbVidsChange(vids: String?, extraVids: String?) {
        }
    }

    companion object {
        @JvmField
        val instance = AppIdSetup()
    }
}
