/*
 * Receives either an error code and message, or a task status.
 */
package com.alralin.nounsdk.proguard.taskmeal

interface TaskStatusCallback {
    fun onError(errorCode: Int, errorMessage: String)

    fun onStatus(status: String)
}
