/*
 * Callback that receives either the loaded unlock detail or an error code and message.
 */
package com.alralin.nounsdk.proguard.dramaunlock

interface UnlockCallback {
    fun onSuccess(detail: UnlockDetail)
    fun onFail(code: Int, msg: String)
}
