/*
 * Returns true once and false after that: the first call sets the is_first_launch flag that later
 * calls read.
 */
package com.alralin.nounsdk.proguard.monitor

import com.alralin.nounsdk.api.utils.ApiSp

object FirstLaunchChecker {

    fun checkFirstLaunch(): Boolean {
        if (ApiSp.getInstance("").getBoolean("is_first_launch")) {
            return false
        }
        ApiSp.getInstance("").put("is_first_launch", true)
        return true
    }
}
