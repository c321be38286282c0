package com.alralin.nounsdk.proguard.ads

import android.content.Context
import com.ss.union.game.sdk.core.LGSDKCore
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback

object OhayooSdkInitializer {

    fun initAdSdk(context: Context, callback: (Boolean, String) -> Unit) {
        LGSDKCore.init(context, object : LGSdkInitCallback {
            override fun onInitSuccess(did: String?, iid: String?, ssid: String?, uuid: String?) {
                callback.invoke(true, "")
            }

            override fun onInitFailed(code: Int, message: String?) {
                callback.invoke(false, "$code ${message ?: ""}")
            }
        })
    }
}
