/*
 * Forwards three lifecycle steps of this entry Activity (create, new intent, resume) to the
 * service from NounSDK.nounService() as named common events. Each event carries the activity under
 * "act" and the current intent under "intent". When the service is null, the event is dropped and
 * the activity does nothing else.
 */
package com.alralin.nounsdk.account.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alralin.nounsdk.api.NounSDK
import java.util.HashMap

class NounWXEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val nounService = NounSDK.nounService()
        if (nounService != null) {
            val args = HashMap<String, Any>()
            args["act"] = this
            args["intent"] = intent
            nounService.onCommonEvent("wx_entry_activity_on_create", args)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent means the later onResume event sends this intent rather than the
        // one that first launched the activity.
        setIntent(intent)
        val nounService = NounSDK.nounService()
        if (nounService != null) {
            val args = HashMap<String, Any>()
            args["act"] = this
            args["intent"] = intent
            nounService.onCommonEvent("wx_entry_activity_on_new_intent", args)
        }
    }

    override fun onResume() {
        super.onResume()
        val nounService = NounSDK.nounService()
        if (nounService != null) {
            val args = HashMap<String, Any>()
            args["act"] = this
            args["intent"] = intent
            nounService.onCommonEvent("wx_entry_activity_on_resume", args)
        }
    }
}
