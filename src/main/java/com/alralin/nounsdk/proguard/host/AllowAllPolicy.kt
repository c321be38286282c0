/*
 * A HostPolicy whose isAllowed returns true for any context, null included.
 */
package com.alralin.nounsdk.proguard.host

import android.content.Context
import com.alralin.nounsdk.proguard.policy.HostPolicy

class AllowAllPolicy : HostPolicy {
    override fun isAllowed(context: Context?): Boolean {
        return true
    }
}
