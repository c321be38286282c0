/*
 * Receives start, error, success and finish notifications; onError carries a code and message.
 */
package com.alralin.nounsdk.proguard.config2

interface ConfigListener {
    fun onStart()
    fun onError(code: Int, message: String)
    fun onSuccess()
    fun onFinish()
}
